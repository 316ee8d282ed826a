package com.zaldelix.camera.task;

/**
 * Static final int constants are inlined into callers at compile time, so changing a value means
 * recompiling them.
 */
public final class R$drawable {
    public static final int ic_real_money = 2131231051;

    /**
     * The private constructor keeps this holder class from being instantiated.
     */
    private R$drawable() {
    }
}
