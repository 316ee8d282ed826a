/*
 * A NestedScrollView that passes each touch event it handles to an optional listener, as either a
 * finger lift or a move, before normal scrolling runs.
 */
package com.evveto.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class SelfNestedScrollView extends NestedScrollView {

    public SelfNestedScrollView(Context context) {
        this(context, null);
    }

    public SelfNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional listener; null, the initial value, turns reporting off. It can also be set through
     * setOnScrollCallBack.
     */
    public OnScrollCallBack scrollCallBack;

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Every action except ACTION_UP, including down and cancel, is reported as a move. The
        // listener runs before super scrolls, and super's return value is passed back unchanged.
        if(scrollCallBack != null) {
            if(ev.getAction() == MotionEvent.ACTION_UP) {
                scrollCallBack.onTouchUp();
            }else{
                scrollCallBack.onTouchMove();
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollCallBack(OnScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    public interface OnScrollCallBack{
        void onTouchUp();
        void onTouchMove();
    }
}
