// Stand-in for the AndroidUtilCode size helper the app calls under the obfuscated name
// com.blankj.utilcode.util.lFDoeS5, which the served library lacks: ObSt9lL4 turns dp into pixels
// through the library's SizeUtils.dp2px.
package com.blankj.utilcode.util;

public final class lFDoeS5 {

    private lFDoeS5() {
    }

    public static int ObSt9lL4(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
