package com.zaldelix.camera.task;

/**
 * These values are compile-time constants copied into callers, so a changed value needs callers
 * rebuilt.
 */
public final class R$mipmap {
    public static final int ic_real_money_no = 2131689542;
    public static final int ic_real_money_sel = 2131689543;

    private R$mipmap() {
    }
}
