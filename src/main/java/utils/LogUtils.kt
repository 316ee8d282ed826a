/*
 * Sends debug messages to the system log under one fixed tag.
 */
package utils

import android.util.Log

object LogUtils {

    private const val TAG = "LogUtils"

    fun d(message: String?) {
        // A null message is logged as the text "null".
        Log.d(TAG, message ?: "null")
    }
}
