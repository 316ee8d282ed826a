package com.zaldelix.camera.task;

public final class R {

    /**
     * Static final int constants are inlined into callers at compile time, so changing a value means
     * recompiling them.
     */
    public static final class drawable {
        public static final int ic_real_money = 2131231051;

        /**
         * The private constructor keeps this holder class from being instantiated.
         */
        private drawable() {
        }
    }

    /**
     * These values are compile-time constants copied into callers, so a changed value needs callers
     * rebuilt.
     */
    public static final class mipmap {
        public static final int ic_real_money_no = 2131689542;
        public static final int ic_real_money_sel = 2131689543;

        private mipmap() {
        }
    }
}
