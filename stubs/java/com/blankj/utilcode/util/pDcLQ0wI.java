// Stand-in for the AndroidUtilCode helper the app calls under the obfuscated name
// com.blankj.utilcode.util.pDcLQ0wI, which the served library lacks: ObSt9lL4 is the application
// context, handed on to the library's Utils.getApp.
package com.blankj.utilcode.util;

import android.app.Application;

public final class pDcLQ0wI {

    private pDcLQ0wI() {
    }

    public static Application ObSt9lL4() {
        return Utils.getApp();
    }
}
