// Stand-in for Tencent Bugly's CrashReport (crash reporting service, not rebuilt here): logs only.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void postCatchedException(Throwable e) {
        Log.w("CrashReport", "caught", e);
    }
}
