/*
 * ViewPager2 calls transformPage for each visible page, passing its offset from the centre. Both
 * flags start off, and the fields are read on every call, so a change made through setOptions
 * shows on the next transform.
 */
package widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/** Pages beside the current one are drawn smaller and/or fainter, as [setOptions] chooses. */
class PhotoPageTransformer : ViewPager2.PageTransformer {
    private var scale = false
    private var fade = false

    fun setOptions(scale: Boolean, fade: Boolean) {
        this.scale = scale
        this.fade = fade
    }

    override fun transformPage(page: View, position: Float) {
        val offset = abs(position)
        if (scale) {
            // Shrinks the page by 15% per page of offset, with a floor of 0.85. For example, an
            // offset of 0.5 gives 0.925, and an offset of 1 or more gives 0.85.
            val factor = max(0.85f, 1f - offset * 0.15f)
            page.scaleX = factor
            page.scaleY = factor
        }
        if (fade) {
            // Fades the page by half per page of offset, with a floor of 0.5. For example, an
            // offset of 0.4 gives 0.8.
            page.alpha = max(0.5f, 1f - offset * 0.5f)
        }
    }
}
