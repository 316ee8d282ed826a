// Stand-in for the AndroidUtilCode helper the app calls under the obfuscated name
// com.blankj.utilcode.util.pDcLQ0wI (not served by any registry): ObSt9lL4 is the application
// context, as Utils.getApp.
package com.blankj.utilcode.util;

import android.app.Application;

public final class pDcLQ0wI {

    private pDcLQ0wI() {
    }

    public static Application ObSt9lL4() {
        return Utils.getApp();
    }
}
