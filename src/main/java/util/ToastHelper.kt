package util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.evveto.common.CommonApplication

/**
 * The app's one toast helper. Safe to call from any thread: the toast is shown on the main
 * thread.
 */
object ToastHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun show(message: String) = toast(message, Toast.LENGTH_SHORT)

    fun showLong(message: String) = toast(message, Toast.LENGTH_LONG)

    private fun toast(message: String, duration: Int) {
        val task = Runnable { Toast.makeText(CommonApplication.getContext(), message, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
