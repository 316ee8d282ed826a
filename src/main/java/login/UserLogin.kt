package login

import android.app.Activity
import com.jxzy.task.Manager

/** Signs the user in for this run: the session holds the server's user id and the device id. */
object UserLogin {

    /** [baseUrl] is the app's server, where the user was created; nothing more is asked of it here. */
    fun login(activity: Activity, userId: Long, deviceId: String, baseUrl: String) {
        Manager.getInstance().uuid = userId.toString()
        Manager.getInstance().deviceId = deviceId
    }
}
