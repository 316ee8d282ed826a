package widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evveto.common.R

/**
 * The title bar of the home side's screens: a back button at the start and a centred title.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
    private val backView = ImageView(context)
    private val titleView = TextView(context)

    init {
        backView.setImageResource(R.drawable.ic_title_back)
        backView.scaleType = ImageView.ScaleType.CENTER
        addView(backView, LayoutParams(barHeight, barHeight, Gravity.START or Gravity.BOTTOM))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
        minimumHeight = barHeight
        setHeadBackgroundMode(3)
        // Without a handler, back closes the screen the bar sits on.
        backView.setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** With true, the bar reaches under the status bar and keeps its content below it. */
    fun setStatusBarHeight(under: Boolean) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBar = if (under && id != 0) resources.getDimensionPixelSize(id) else 0
        setPadding(paddingLeft, statusBar, paddingRight, paddingBottom)
    }

    /** Mode 2: transparent over a picture, light text; any other mode: white bar, dark text. */
    fun setHeadBackgroundMode(mode: Int) {
        if (mode == 2) {
            setBackgroundColor(Color.TRANSPARENT)
            titleView.setTextColor(Color.WHITE)
        } else {
            setBackgroundColor(Color.WHITE)
            titleView.setTextColor(Color.BLACK)
        }
    }

    /** This bar opens no popup of its own, so there is nothing to close. */
    fun hidePopup() {
    }

    /** The handler runs on back; when it returns false the screen closes as usual. */
    fun setOnBackClick(activity: Activity, handler: () -> Boolean) {
        backView.setOnClickListener {
            if (!handler()) activity.finish()
        }
    }
}
