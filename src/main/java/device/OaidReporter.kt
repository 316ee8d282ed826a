package device

import android.content.Context
import com.jxzy.task.Manager

/** Keeps this device's id (OAID, or the Android id) for the account session. */
object OaidReporter {
    fun saveOaid(context: Context, oaid: String) {
        Manager.getInstance().deviceId = oaid
    }
}
