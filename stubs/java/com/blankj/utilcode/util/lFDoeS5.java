// Stand-in for the AndroidUtilCode size helper the app calls under the obfuscated name
// com.blankj.utilcode.util.lFDoeS5 (not served by any registry): ObSt9lL4 turns dp into pixels.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class lFDoeS5 {

    private lFDoeS5() {
    }

    public static int ObSt9lL4(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
