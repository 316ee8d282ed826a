/*
 * Shows an animated loading image and a progress bar while it turns each photo path in the
 * incoming model into a result, one photo at a time. initView reads the intent extras, clears the
 * shared PhotoUtil.resultImages list, builds the ad manager, starts a five-second timer and
 * observes the view model. initData, on a worker thread, loads a reward ad, first correcting the
 * photo's rotation unless enterType is 0. Whether the ad fails or closes, generateByType sends the
 * photo to the view-model request chosen by the stored code type. Each resultText is appended to
 * resultImages and either starts the next photo or opens a result screen, while errorMessage
 * toasts and finishes.
 */
package com.evveto.app_real.activity

import ad.RewardVideoAdManager
import analytics.EventTracker
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import callback.RewardVideoAdListener
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.evveto.app_real.databinding.LayoutRealGeneratePictureWaitingBinding
import com.evveto.app_real.model.ApiCommonModel
import com.evveto.common.R
import com.evveto.common.ui.base.BaseActivity
import realutils.CodeTypeStore
import app.enums.CodeType
import util.CameraUtil
import util.PhotoUtil
import storage.KvStore
import util.ToastHelper
import viewmodel.RealPhotoGeneratingViewModel

/**
 * 生成页
 */

class RealPhotoGeneratingActivity : BaseActivity() {

    /**
     * Only two values are special: 0 skips the rotation pass for the first photo, and 3 also saves
     * each prepared photo to the album.
     */
    private var enterType = 0
    /**
     * When true, processImagePath re-decodes and re-saves the photo even if no rotation is needed.
     */
    private var isBackLens = false
    private var apiCommonModel: ApiCommonModel? = null
    private var photoFiles: ArrayList<String> = arrayListOf()
    private var currentPhotoPath = ""
    /**
     * Index into photoFiles of the photo being generated; only addPhotoAndNext advances it.
     */
    private var requestPhotoIndex = 0
    /**
     * Replaced by the stored type in initView; selects the request, the result screen and the
     * tracked page name.
     */
    private var generateType: Int = CodeType.ONE_CODE.code
    /**
     * Percentage shown on the bar; timer ticks add 1 each, and a finished result forces it to 100.
     */
    private var progress = 0
    /**
     * Assigned in startCountDown, which runs from initView, so cancelCountDown must not run before
     * initView.
     */
    private lateinit var countDownTimer: CountDownTimer
    private var adManager: RewardVideoAdManager? = null
    private val realPhotoGeneratingViewModel: RealPhotoGeneratingViewModel by viewModels()

    override fun initView() {
        generateType = CodeTypeStore.getCodeType()

        // launch stores the model under this key; the non-null cast and the !! on the next lines
        // require it to be present.
        apiCommonModel = intent.getSerializableExtra(KEY_SERIALIZABLE) as ApiCommonModel
        isBackLens = intent.getBooleanExtra(KEY_IS_BACK_LENS, false)
        enterType = intent.getIntExtra(KEY_ENTER_TYPE, 0)
        // The list must hold at least one path, because index 0 is read immediately.
        photoFiles = apiCommonModel!!.morePhotoFileArray!!
        currentPhotoPath = photoFiles[requestPhotoIndex]
        val ivLoading = binding.ivLoading
        // Coil needs an animated decoder to play the drawable: ImageDecoderDecoder on API 28 and
        // later, GifDecoder before that.
        val imageLoader = ImageLoader.Builder(ivLoading.context)
            .components {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        ivLoading.load(R.drawable.real_generate_picture_loading, imageLoader)
        // The list is shared, so clearing it keeps results of an earlier run out of this one.
        PhotoUtil.resultImages.clear()
        initAdManager()
        startCountDown()
        observeViewModel()
    }

    override fun initData() {
        // Bitmap decoding, rotating and saving in prepareAndRun run here, off the main thread.
        Thread {
            if (enterType == 0) {
                requestAdLoad("YOUR_AD_POSITION_ID", "假页面通用激励视频")
            } else {
                prepareAndRun(currentPhotoPath) {
                    requestAdLoad("YOUR_AD_POSITION_ID", "假页面通用激励视频")
                }
            }
        }.start()
    }

    private fun observeViewModel() {
        // Any request error stops the timer and closes the screen without opening a result screen.
        realPhotoGeneratingViewModel.errorMessage.observe(this) {
            ToastHelper.show(it)
            cancelCountDown()
            finish()
        }
        realPhotoGeneratingViewModel.resultText.observe(this) {
            onGenerateFinished(it)
        }
    }

    /**
     * An empty prepared path means decoding or saving failed, so the screen closes and ready is
     * never called.
     */
    private fun prepareAndRun(originPath: String, ready: () -> Unit) {
        currentPhotoPath = correctPhotoRotation(originPath)
        if (currentPhotoPath.isEmpty()) {
            finish()
            return
        }
        if (enterType == 3) {
            CameraUtil.saveToAlbum(this, currentPhotoPath) {}
        }
        ready()
    }

    private fun cancelCountDown() {
        countDownTimer.cancel()
    }


    private fun requestAdLoad(positionId: String, tips: String) {
        val oaIdOrImei = KvStore.getInstance().getString("oaIdOrImei")
        adManager?.loadAd(oaIdOrImei, positionId, tips, 1)
    }

    private fun initAdManager() {
        // Both the error and close callbacks start generation, so the request goes out whether or
        // not the ad played; onAdShow does nothing.
        adManager = RewardVideoAdManager(this, true, object :
            RewardVideoAdListener {
            override fun onAdError() {
                generateByType()
            }

            override fun onAdClose() {
                generateByType()
            }

            override fun onAdShow() {

            }
        })

    }

    /**
     * A type that matches none of the four codes sends no request, so nothing arrives on
     * resultText.
     */
    private fun generateByType() {
        if (generateType == CodeType.ONE_CODE.code) {
            realPhotoGeneratingViewModel.requestScanData(currentPhotoPath)
        } else if (generateType == CodeType.TWO_CODE.code) {
            realPhotoGeneratingViewModel.requestIdentityData(currentPhotoPath)
        } else if (generateType == CodeType.THREE_CODE.code) {
            realPhotoGeneratingViewModel.requestTranslateData(
                currentPhotoPath,
                apiCommonModel!!.fromLetter ?: "",
                apiCommonModel!!.toLetter ?: ""
            )
        } else if (generateType == CodeType.FOUR_CODE.code) {
            realPhotoGeneratingViewModel.requestTextData(currentPhotoPath)
        }
    }

    /**
     * Returns the path unchanged when neither flag applies. Otherwise, a back-lens photo is loaded
     * through CameraUtil and rotated only if needed, and any other photo comes from
     * loadRotatedBitmap. The bitmap is saved and its new path returned, or an empty string when
     * loading or saving fails.
     */
    private fun processImagePath(imagePath: String): String {
        var tmpPath = imagePath
        val rotationAction = PhotoUtil.needsRotation(tmpPath)
        if (isBackLens || rotationAction) {
            val originBitmap: Bitmap? = if (isBackLens) {
                val realBitmap = CameraUtil.loadBitmap(this, tmpPath, true)
                if (rotationAction && realBitmap != null) PhotoUtil.rotateBitmap(realBitmap) else realBitmap
            } else {
                PhotoUtil.loadRotatedBitmap(tmpPath)
            }
            if (originBitmap == null) {
                ToastHelper.show("图片生成出错")
                tmpPath = ""
            }
            originBitmap?.let {
                CameraUtil.saveBitmap(
                    it,
                    {
                        tmpPath = it
                    },
                    {
                        ToastHelper.show(it)
                        tmpPath = ""
                    })
            }

        }
        return tmpPath
    }

    /**
     * Reads the EXIF rotation. For a degree such as 90, the decoded bitmap is rotated, saved as a
     * copy, and the copy goes through processImagePath. For 0, the original path goes straight to
     * processImagePath. A failed save leaves the result empty.
     */
    private fun correctPhotoRotation(originPath: String): String {
        var cachePhotoFile = ""
        val degree: Int = ImageUtils.getRotateDegree(originPath)
        if (degree > 0) {
            val bitmap = ImageUtils.rotate(BitmapFactory.decodeFile(originPath), degree, 0f, 0f)
            CameraUtil.saveBitmap(
                bitmap,
                { cachePhotoFile = processImagePath(it) },
                { ToastHelper.show(it) }
            )
        } else {
            cachePhotoFile = processImagePath(originPath)
        }
        return cachePhotoFile
    }

    /**
     * A null or empty result counts as failure, even though the bar is already set to 100.
     */
    private fun onGenerateFinished(data: String?) {
        cancelCountDown()
        increaseProgress(100)
        if (data.isNullOrEmpty()) {
            ToastHelper.show("图片生成失败")
            finish()
        } else {
            addPhotoAndNext(data) {
                // The translate and text-extraction types pass their text directly; the other
                // types open the image result screen, which reads the collected resultImages.
                if (generateType == CodeType.THREE_CODE.code || generateType == CodeType.FOUR_CODE.code) {
                    RealTextResultActivity.launch(data)
                } else {
                    RealImageResultActivity.launch()
                }
                finish()
            }
        }
    }

    /**
     * With three photos, results for indices 0 and 1 start the next photo, and the result for
     * index 2 calls onLast.
     */
    private fun addPhotoAndNext(result: String, onLast: () -> Unit) {
        PhotoUtil.resultImages.add(result)
        if (requestPhotoIndex == photoFiles.size - 1) {
            onLast()
        } else {
            // Later photos skip the ad and request generation directly, their decoding and rotation
            // on a worker thread as in initData. The timer was already cancelled, so the bar stays
            // at 100.
            Thread { prepareAndRun(photoFiles[++requestPhotoIndex]) { generateByType() } }.start()
        }
    }


    /**
     * Values below 100 are added, and 100 or more sets the bar to 100. The label is the string
     * resource followed by the number and %. The colour span starts after the first 片 and stops
     * before the %, or starts at 0 when the text has no 片.
     */
    private fun increaseProgress(increase: Int) {
        if (increase < 100) {
            progress += increase
        } else {
            progress = 100
        }
        binding.progressBar.progress = progress
        val spannableString = SpannableString(
            resources.getString(com.evveto.app_real.R.string.generating_loading_text) + progress + "%"
        )
        val startIndex = spannableString.indexOf("片")
        val endIndex = spannableString.indexOf("%")
        // The ClickableSpan does nothing on click; it supplies the colour without an underline,
        // and the transparent highlight hides any touch highlight.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.color_FF1DC67F)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {}
        }, startIndex + 1, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.tvText.movementMethod = LinkMovementMethod.getInstance()
        binding.tvText.highlightColor = Color.TRANSPARENT
        binding.tvText.text = spannableString
    }

    /**
     * Releases the ad manager and stops the timer, so no tick updates the views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        adManager?.destroy()
        cancelCountDown()
    }

    override fun onResume() {
        super.onResume()
        trackPageView(generateType)
    }

    private fun trackPageView(generateType: Int) {
        if(generateType == CodeType.ONE_CODE.code) {
            EventTracker.trackPage("文档扫描生成页")
        } else if(generateType == CodeType.TWO_CODE.code) {
            EventTracker.trackPage("证件扫描生成页")
        } else if(generateType == CodeType.THREE_CODE.code) {
            EventTracker.trackPage("拍照翻译生成页")
        } else if(generateType == CodeType.FOUR_CODE.code) {
            EventTracker.trackPage("提取文字生成页")
        }
    }

    private fun startCountDown() {
        // Each 50 ms tick adds one point over five seconds. onFinish passes 0, which only redraws
        // the current value.
        countDownTimer = object : CountDownTimer(5000, 50) {
            override fun onTick(millisUntilFinished: Long) {
                increaseProgress(1)
            }

            override fun onFinish() {
                increaseProgress(0)
            }
        }
        countDownTimer.start()
    }

    companion object {
        /**
         * These keys connect the extras written by launch to the reads in initView.
         */
        private const val KEY_ENTER_TYPE = "enterType"
        private const val KEY_SERIALIZABLE = "apiCommonModel"
        private const val KEY_IS_BACK_LENS = "isBackLens"

        /**
         * @param enterType     进入生成页类型
         */
        fun launch(
            model: ApiCommonModel,
            enterType: Int,
            isBackLens: Boolean?
        ) {
            // A null isBackLens is stored as false.
            val intent = Intent(Utils.getApp(), RealPhotoGeneratingActivity::class.java)
            intent.putExtra(KEY_SERIALIZABLE, model)
            intent.putExtra(KEY_ENTER_TYPE, enterType)
            intent.putExtra(KEY_IS_BACK_LENS, isBackLens ?: false)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Calls the binding class's static inflate(LayoutInflater) by reflection, sets the result as
     * the activity's content view and returns it.
     */
    private class ViewBindingInflater(
        private val activity: Activity
    ) : () -> LayoutRealGeneratePictureWaitingBinding {
        override operator fun invoke(): LayoutRealGeneratePictureWaitingBinding {
            // 使用反射调用绑定类的 inflate 方法
            val bindingClass = LayoutRealGeneratePictureWaitingBinding::class.java
            val inflateMethod = bindingClass.getMethod("inflate", LayoutInflater::class.java)
            // 执行 inflate 方法
            val binding = inflateMethod.invoke(null, activity.layoutInflater) as LayoutRealGeneratePictureWaitingBinding
            // 设置内容视图
            activity.setContentView(binding.root)
            return binding
        }
    }

    /**
     * The first read of binding, in initView at the latest, inflates the layout and attaches it to
     * the activity.
     */
    val binding: LayoutRealGeneratePictureWaitingBinding by lazy(ViewBindingInflater(this))
}
