package com.evveto.common.utils

import android.app.Activity
import sdk.DeviceIdClient

/**
 * Asks the device-id SDK for the OAID and hands it to [callback] ("" when the SDK has no id
 * service). The caller falls back to the Android id for an empty or all-zero id.
 */
class OaIdHelper(private val callback: (String) -> Unit, private val activity: Activity) {

    fun getDeviceIds() {
        val sdk = DeviceIdClient.Holder.INSTANCE
        val oaid = if (sdk.isAvailable(activity.applicationContext)) sdk.getValue(activity.applicationContext, "OAID") else ""
        callback(oaid ?: "")
    }
}
