/*
 * Provides a shared base for screens. onCreate fixes the startup order: status-bar setup, then the
 * subclass hooks initConfig, initView and initData, then registration in ActivityStack; onDestroy
 * undoes the registration. A single loading dialog is held in one field. Both show and dismiss run
 * on the UI thread, so callers may use them from any thread. In debug builds an overlay switch
 * toggles the ad-privacy flag kept in KvStore.
 */
package com.evveto.common.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.tortazo.utils.PackageUtil
import com.evveto.common.CommonApplication
import com.evveto.common.R
import dialog.LoadingDialog
import utils.ActivityStack
import utils.DensityUtils
import utils.LogUtils
import storage.KvStore
import util.StatusBarUtil
import databinding.LayoutDebugPrivacyBinding

abstract class BaseActivity : AppCompatActivity() {

    lateinit var activity: FragmentActivity
    private var loadingDialog: LoadingDialog? = null

    /**
     * Clears the field after dismissing, so the next showLoadingDialog builds a new dialog instead
     * of reusing this one.
     */
    fun dismissLoadingDialog() {
        runOnUiThread {
            loadingDialog?.run {
                if (isShowing) {
                    loadingDialog?.dismiss()
                }
            }
            loadingDialog = null
        }
    }

    /**
     * Builds the dialog on the first call and reuses it after that. If building or showing throws,
     * the field is reset so a later call tries again.
     */
    fun showLoadingDialog() {
        runOnUiThread {
            try {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this).apply {
                        window?.let {
                            it.setDimAmount(0f)
                        }
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                } else {
                    loadingDialog?.run {
                        if (!isShowing) {
                            loadingDialog?.show()
                        }
                    }
                }
            } catch (e: Exception) {
                loadingDialog = null
                LogUtils.d(e.message)
            }
        }
    }

    open fun getActivityName(): String? {
        return try {
            javaClass.name
        } catch (e: Exception) {
            "BaseActivity"
        }
    }

    abstract fun initView()
    abstract fun initData()

    fun initConfig() {

    }

    fun addDebugPrivacyView() {
        if (PackageUtil.isApkInDebug(this)) {
            val binding = LayoutDebugPrivacyBinding.inflate(LayoutInflater.from(this), null, false)
            // onCreate has just written true, so the label starts in the on state each time an
            // activity is created.
            var isOpenPrivate: Boolean = KvStore.getInstance().get("private_is_open_ad")
            binding.titleText.text = this.getString(R.string.private_is_open_ad, if (isOpenPrivate) "开" else "关")
            binding.privacySwitch.setOnClickListener {
                // Saves the flipped value, but the next onCreate writes true again before this
                // view is added.
                isOpenPrivate = !isOpenPrivate
                KvStore.getInstance().put("private_is_open_ad", isOpenPrivate)
                binding.titleText.text = this.getString(R.string.private_is_open_ad, if (isOpenPrivate) "开" else "关")
            }

            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)
            // Pushes the overlay down 100dp, converted to pixels, from the top-start corner.
            layoutParams.topMargin = DensityUtils.dp2px(CommonApplication.getContext(), 100f)
            this.addContentView(binding.root, layoutParams)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        StatusBarUtil.setNoTitle(this)
        StatusBarUtil.setFullScreen(this, true)
        // Set before initView and initData so subclass code in those hooks can use activity.
        activity = this
        initConfig()
        initView()
        initData()
        ActivityStack.register(this)
        LogUtils.d(getActivityName())

        KvStore.getInstance().put("private_is_open_ad", true)
        addDebugPrivacyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.unregister(this)
    }


}
