package com.tortazo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class PackageUtil {

    private PackageUtil() {
    }

    /** True when the installed package is debuggable (a debug build). */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
