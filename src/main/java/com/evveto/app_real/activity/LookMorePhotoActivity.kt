/*
 * Previews several imported photos in a swipeable pager before generation. start packs an
 * ApiCommonModel and a lens flag into the intent, and initView reads them back and takes the photo
 * paths from morePhotoFileArray. It then builds the pager with a page indicator and wires the
 * buttons. Next hands the model to RealPhotoGeneratingActivity and closes both RealCameraActivity
 * and this screen. Back asks for confirmation through TipDialog and returns RESULT_OK to the
 * caller.
 */
package com.evveto.app_real.activity

import adapter.LookImageAdapter
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.app_real.model.ApiCommonModel
import com.evveto.common.ui.base.BaseActivity
import realbinding.ActivityLookMorePhotoBinding
import widget.PhotoPageTransformer
import widget.TipDialog

class LookMorePhotoActivity : BaseActivity() {

    // Creates the binding reflectively and makes its root the content view
    private val binding by lazy {
        val inflated = ActivityLookMorePhotoBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityLookMorePhotoBinding
        setContentView(inflated.root)
        inflated
    }
    private var apiCommonModel: ApiCommonModel? = null

    private var isBackLens = false
    /**
     * Replaced in initView by the model's list, and that list is the one the adapter and the
     * indicator both read.
     */
    private var morePhotoFiles: ArrayList<String> = ArrayList();
    companion object {
        /**
         * A null isBackLens is stored as false. The caller's result callback sees requestCode.
         */
        fun start(activity: Activity, apiCommonModel: ApiCommonModel, isBackLens: Boolean?, requestCode: Int) {
            val intent = Intent(Utils.getApp(), LookMorePhotoActivity::class.java)
            intent.putExtra("apiCommonModel", apiCommonModel)
            intent.putExtra("isBackLens", isBackLens ?: false)
            ActivityUtils.startActivityForResult(activity, intent, requestCode)
        }
    }

    override fun initView() {
        apiCommonModel = intent.getSerializableExtra("apiCommonModel") as ApiCommonModel
        isBackLens = intent.getBooleanExtra("isBackLens", false)
        binding.titleBar.setStatusBarHeight(true)
        binding.titleBar.setTitle("多张导入")
        morePhotoFiles = apiCommonModel!!.morePhotoFileArray!!
        // The indicator starts at page one, for example "1/4" for four photos, which matches
        // currentItem 0 in setupViewPager.
        binding.tvIndicator.text = "1" + "/" + morePhotoFiles.size
        setupViewPager()
        setupNextButton()
    }

    private fun setupNextButton() {
        binding.tvNext.setOnClickListener {
            binding.tvNext.isClickable = false
            // The same model and lens flag are passed on, so the next screen gets the photo list
            // this screen showed.
            RealPhotoGeneratingActivity.launch(apiCommonModel!!, 3, isBackLens)
            // Finishing the camera and this screen removes both from the back stack, so going back
            // from the generating screen does not return to them.
            ActivityUtils.finishActivity(RealCameraActivity::class.java)
            finish()
            // Re-enable after a second to block repeated taps
            binding.tvNext.postDelayed({
                binding.tvNext.isClickable = true
            }, 1000)
        }

        // After showing the dialog the lambda returns true. The screen is left only from the
        // dialog's confirm callback, and cancel does nothing.
        binding.titleBar.setOnBackClick(this) {
            TipDialog(object : TipDialog.Listener {
                override fun confirm() {
                    // The caller receives RESULT_OK under the requestCode it passed to start.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun cancel() {

                }
            }).show(supportFragmentManager, "SplashDialog")
            return@setOnBackClick true
        }
    }

    private fun setupViewPager() {
        val lookImageAdapter = LookImageAdapter(morePhotoFiles)
        val transformer: PhotoPageTransformer = PhotoPageTransformer()
        transformer.setOptions(true, true)
        binding.viewPager.setPageTransformer(transformer)
        binding.viewPager.adapter = lookImageAdapter
        binding.viewPager.currentItem = 0
        // ViewPager2 keeps up to three pages built on each side of the current one, so nearby
        // photos are ready when swiped to.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // position is zero-based, so the third photo of five shows "3/5".
                binding.tvIndicator.text = "${position + 1}/${morePhotoFiles.size}"
            }
        })

    }

    override fun initData() {

    }
}
