// Stand-in for com.blankj.utilcode.util.DeviceUtils of AndroidUtilCode (not served by any
// registry), with the obfuscated names the app calls: L0o (maker), DwXqAb1o (model), btQV4
// (Android version name), getAndroidID.
package com.blankj.utilcode.util;

import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String L0o() {
        return Build.MANUFACTURER;
    }

    public static String DwXqAb1o() {
        return Build.MODEL;
    }

    public static String btQV4() {
        return Build.VERSION.RELEASE;
    }

    /** The device's ANDROID_ID, or "" when it has none. */
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
