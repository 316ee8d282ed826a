/*
 * Lets a view host a shadow: it accepts a background drawable and shadow padding, and reports
 * whether shadows are enabled.
 */
package ui.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ShadowView {
    void setBackgroundDrawable(@Nullable final Drawable background);
    void setShadowPadding(final int left, final int top, final int right, final int bottom);
    boolean isShadowEnabled();
}
