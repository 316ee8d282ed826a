package widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.lang.LanguageConfig
import com.evveto.app_real.R

/**
 * The paid side's top bar: a back button and, for photo translation, the source and target
 * language pickers (LanguageConfig's lists).
 */
class RealTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val ivBack = ImageView(context)
    private val fromSpinner = LanguageSpinner(context, true)
    private val toSpinner = LanguageSpinner(context, false)
    private val tvArrow = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = dp(44)
        ivBack.setImageResource(R.drawable.real_ic_back)
        ivBack.setPadding(dp(12), dp(12), dp(12), dp(12))
        addView(ivBack, LayoutParams(size, size))
        addView(fromSpinner, LayoutParams(0, size, 1f))
        tvArrow.text = "→"
        tvArrow.gravity = Gravity.CENTER
        tvArrow.setTextColor(Color.WHITE)
        addView(tvArrow, LayoutParams(size, size))
        addView(toSpinner, LayoutParams(0, size, 1f))
        addView(TextView(context), LayoutParams(size, size))
        showSpinners(false)
    }

    /** 0: white back arrow for the dark camera screen; any other mode: a dark arrow. */
    fun setBackModel(mode: Int) {
        ivBack.imageTintList = if (mode == 0) null else ColorStateList.valueOf(Color.BLACK)
    }

    /** true: the bar starts below the status bar (the screen draws behind it). */
    fun setStatusBarHeight(add: Boolean) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (add && id > 0) resources.getDimensionPixelSize(id) else 0
        setPadding(paddingLeft, height, paddingRight, paddingBottom)
    }

    /** The handler returns true when it has dealt with the tap; false lets the activity finish. */
    fun setOnBackClick(activity: Activity, onBack: () -> Boolean) {
        ivBack.setOnClickListener {
            if (!onBack()) activity.finish()
        }
    }

    /** Closes an open picker and shows the languages LanguageConfig holds. */
    fun refresh() {
        fromSpinner.dismiss()
        toSpinner.dismiss()
        fromSpinner.text = LanguageConfig.fromLanguageName
        toSpinner.text = LanguageConfig.toLanguageName
    }

    /** Shows the two pickers starting at the [from] and [to] indexes of LanguageConfig's lists. */
    fun initSpinners(from: Int, to: Int, setup: (LanguageSpinner) -> Unit) {
        LanguageConfig.updateIndexes(from, to)
        setup(fromSpinner)
        setup(toSpinner)
        showSpinners(true)
        refresh()
    }

    private fun showSpinners(show: Boolean) {
        val visibility = if (show) VISIBLE else INVISIBLE
        fromSpinner.visibility = visibility
        tvArrow.visibility = visibility
        toSpinner.visibility = visibility
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /**
     * One language picker: a tap lists LanguageConfig's languages. A choice that makes source and
     * target the same is refused (LanguageConfig's toast) and the earlier pair stays.
     */
    inner class LanguageSpinner(context: Context, private val isSource: Boolean) : TextView(context) {
        private var dialog: AlertDialog? = null

        init {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setOnClickListener { open() }
        }

        /** The open list closes when [owner] is destroyed. */
        fun setLifecycleOwner(owner: LifecycleOwner) {
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) dismiss()
            })
        }

        fun dismiss() {
            dialog?.dismiss()
            dialog = null
        }

        private fun open() {
            val names = LanguageConfig.languageList.map { it.title }.toTypedArray()
            dialog = AlertDialog.Builder(context)
                .setItems(names) { _, which -> choose(which) }
                .show()
        }

        private fun choose(index: Int) {
            val oldFrom = LanguageConfig.fromIndex
            val oldTo = LanguageConfig.toIndex
            if (isSource) LanguageConfig.updateIndexes(index, null) else LanguageConfig.updateIndexes(null, index)
            LanguageConfig.runIfLanguagesDiffer({ refresh() }, {
                LanguageConfig.updateIndexes(oldFrom, oldTo)
                refresh()
            })
        }
    }
}
