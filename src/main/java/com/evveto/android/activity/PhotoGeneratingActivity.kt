/*
 * Shows a waiting screen with an animated image and a timed progress bar while one or more photos
 * are sent, one at a time, for recognition. After the last photo it opens TextResultActivity with
 * all the results. initView reads the extras and the photo paths, starts the timer and subscribes
 * to the view model. initData sends the first photo on a background thread, straightening and
 * re-saving it first unless enterType is 0. Each result that arrives through an observer goes to
 * navigateToResult, which stores it and either prepares the path at the next requestPhotoIndex or
 * leaves for the result screen; an error or empty result shows a toast and closes the screen.
 */
package com.evveto.android.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.CountDownTimer
import androidx.activity.viewModels
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.evveto.android.R
import com.evveto.android.databinding.LayoutGeneratePictureWaitingBinding
import com.evveto.app_real.model.ApiCommonModel
import com.evveto.common.ui.base.BaseActivity
import app.enums.CodeType
import photo.viewmodel.PhotoGeneratingViewModel
import realutils.CodeTypeStore
import util.ToastHelper
import util.CameraUtil
import util.PhotoUtil

class PhotoGeneratingActivity : BaseActivity() {
    private var apiCommonModel: ApiCommonModel? = null

    /**
     * 0 sends the photo as it is; any other value runs prepareImage first, and 3 also copies the
     * prepared photo to the album.
     */
    private var enterType = 0
    private var isBackLens: Boolean = false  //是否为后置摄像头

    private val binding: LayoutGeneratePictureWaitingBinding by lazy {  // 关键：延迟初始化
        LayoutGeneratePictureWaitingBinding.inflate(layoutInflater)
            .also { setContentView(it.root) }
    }

    private val viewModel by viewModels<PhotoGeneratingViewModel>()

    /**
     * Created in startCountdown; cancelTimer, reached from the observers and onDestroy, needs it
     * to exist, so startCountdown must run first.
     */
    private lateinit var countDownTimer: CountDownTimer    //用于进度条的计时器，

    private var actionType: Int = CodeType.ONE_CODE.code         //功能类型code
    private var morePhotoFiles: ArrayList<String> = arrayListOf()
    /**
     * Indexes morePhotoFiles; processNextPhoto raises it by one per result until it reaches size -
     * 1.
     */
    private var requestPhotoIndex: Int = 0          //可能会连添多张照片请求，此为进展中的图片索引
    private var progressValue = 0
    /**
     * prepareImage replaces this with the straightened copy, so after the last photo it is that
     * photo's prepared path that reaches the result screen.
     */
    private var currentPhotoPath: String = ""
    /**
     * One entry per finished photo, in request order.
     */
    private var resultTexts: ArrayList<String> = arrayListOf()

    /**
     * 观察业务文本信息
     */
    private fun observeViewModel() {
        // No result is kept; the timer stops and the screen closes.
        viewModel.errorMessage.observe(this) { errorMessage ->
            ToastHelper.show("生成失败")
            cancelTimer()
            finish()
        }
        viewModel.resultText.observe(this) { text ->
            navigateToResult(text, "")
        }
        // Only this stream fills the supplementary line, with the calorie value per 100 g; the
        // other streams pass an empty one.
        viewModel.foodResult.observe(this) {
            navigateToResult(it.name, "热量：${it.calorie}大卡/100g")
        }
        viewModel.goodsList.observe(this) { item ->
            val resultStr = "品牌：${item.brand}-${item.model}\n车型：${item.type}\n颜色：${item.color}"
            navigateToResult(resultStr, "")
        }
        viewModel.goodsResult.observe(this) {
            val resultInfo = "类型：${it.parents}\n名称：${it.name}"
            navigateToResult(resultInfo, "")
        }
    }

    /**
     * 开始准备，拿到图片
     */
    private fun prepareImage(filePath: String, callback: () -> Unit) {
        // An empty path, from a failed decode or save, closes the screen without sending a
        // request.
        currentPhotoPath = resolveRotatedPath(filePath)
        if (currentPhotoPath.isNullOrEmpty()) {
            finish()
            return
        }
        //保存图片
        if (enterType == 3) {
            CameraUtil.saveToAlbum(this, currentPhotoPath) {}
        }
        callback()
    }

    /**
     * 计算当前完整进度
     */
    private fun updateProgress(step: Int) {
        // Example: at 37, a step of 1 gives 38, a step of 0 leaves 37, and any step of 100 or more
        // sets exactly 100.
        progressValue = if (step < 100) progressValue + step else 100
        binding.progressBar.progress = progressValue
        binding.tvProgress.text = "$progressValue%"
    }

    /**
     * 取消进度计时器
     */
    private fun cancelTimer() {
        countDownTimer.cancel()
    }

    /**
     *  启动图片生成
     */
    private fun startGeneration() {
        // Only these four codes send a request; for any other actionType nothing is sent here.
        when (actionType) {
            CodeType.HOT_CODE.code -> {           //食物热量
                viewModel.requestFoodData(currentPhotoPath)
            }

            CodeType.MONEY_CODE.code -> {         //货币识别
                viewModel.requestMoneyData(currentPhotoPath)
            }

            CodeType.BUSINESS_CODE.code -> {      //营业执照
                viewModel.businessLicense(currentPhotoPath)
            }

            CodeType.GOODS_CODE.code -> {           //商品识别
                viewModel.requestGoodsData(currentPhotoPath)
            }
        }
    }


    override fun initView() {
        // The function type comes from a shared store rather than from the intent.
        actionType = CodeTypeStore.getCodeType()
        apiCommonModel = intent.getSerializableExtra("apiCommonModel") as ApiCommonModel
        isBackLens = intent.getBooleanExtra("isBackLens", false)
        enterType = intent.getIntExtra("enterType", 0)
        // The list must be non-null and non-empty, since index 0 is read on the next line.
        morePhotoFiles = apiCommonModel!!.morePhotoFileArray!!   //可能多张图片生成
        currentPhotoPath = morePhotoFiles[requestPhotoIndex]
        val ivLoading = binding.ivLoading
        //支持动图的加载器
        val imageLoader = ImageLoader.Builder(ivLoading.context)
            .components {
                // API 28 and above decode animated drawables with ImageDecoder; older versions
                // fall back to Coil's GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        ivLoading.load(R.drawable.bg_change, imageLoader)
        startCountdown()
        observeViewModel()
    }

    /**
     * 设置计时器，开始进度条处理
     */
    private fun startCountdown() {
        // 5000 ms at 50 ms intervals gives about 100 ticks of 1% each, so the bar nears 100% after
        // roughly five seconds; onFinish adds 0 and only redraws.
        countDownTimer = object : CountDownTimer(5000, 50) {  // 5秒
            override fun onTick(millisUntilFinished: Long) {
                updateProgress(1)  // 每次增加1%
            }

            override fun onFinish() {
                updateProgress(0)
            }
        }
        countDownTimer.start()
    }


    override fun initData() {
        // Decoding, rotating and saving happen off the main thread.
        Thread {
            if (enterType == 0) {
                startGeneration()
            } else {
                prepareImage(currentPhotoPath) { startGeneration() }
            }
        }.start()
    }

    /**
     * 开始处理多个图片
     */
    private fun processNextPhoto(resultText: String, callback: () -> Unit) {
        // The callback runs only after the last entry in morePhotoFiles has produced a result.
        resultTexts.add(resultText)
        // Example: with three paths, the results for indexes 0 and 1 move on to the next photo,
        // and the result for index 2 runs the callback.
        if (requestPhotoIndex == morePhotoFiles.size - 1) {
            callback()
        } else {
            requestPhotoIndex++
            // Off the main thread, as in initData: the next photo's rotation and saving
            Thread { prepareImage(morePhotoFiles[requestPhotoIndex]) { startGeneration() } }.start()
        }
    }

    /**
     * 得到结果后，继续处理下一张图片，全部完成后跳转结果页
     */
    private fun navigateToResult(resultText: String?, supplementary: String) {
        // The timer stops on the first result and the bar stays at 100 for any later photos.
        cancelTimer()
        updateProgress(100)
        // A null or empty result ends all processing, even when earlier photos succeeded.
        if (resultText.isNullOrEmpty()) {
            ToastHelper.show("生成失败")
            finish()
            return
        }
        processNextPhoto(resultText) {
            // Every photo's result, one a line, with the last prepared photo and its tips.
            TextResultActivity.startResultActivity(currentPhotoPath, resultTexts.joinToString("\n"), supplementary)
            this.finish()
        }
    }

    /**
     * 判断图片角度，进行矫正处理
     */
    private fun resolveRotatedPath(filePath: String): String {
        // Stays empty unless the save callback has set it, which prepareImage treats as failure.
        var returnPath = ""
        // With EXIF degree 90, the bitmap is rotated about (0, 0) and saved, and the saved copy
        // then goes through processPhoto; degree 0 goes straight to processPhoto.
        val degree = ImageUtils.getRotateDegree(filePath) //得到图片的角度
        if (degree > 0) {                          //如果需要旋转，再次处理图片
            val originalBitmap = BitmapFactory.decodeFile(filePath)
            val newBitmap = ImageUtils.rotate(originalBitmap, degree, 0f, 0f)
            //保存图片
            CameraUtil.saveBitmap(newBitmap, {
                returnPath = processPhoto(it)
            }, { ToastHelper.show(it) })
        } else {
            returnPath = processPhoto(filePath)
        }
        return returnPath
    }

    /**
     * 处理操作旋转角度处理后的图片
     */
    private fun processPhoto(filePath: String): String {
        // Back-camera photos are loaded with CameraUtil.loadBitmap's true flag and then rotated if
        // needed; otherwise loadRotatedBitmap does both. Either way the bitmap is saved as a new
        // file and that path is returned; when neither condition holds, the input path comes back
        // unchanged.
        var returnPath = filePath
        val needsRotation = PhotoUtil.needsRotation(filePath)
        if (isBackLens || needsRotation) {                          //如果是后置摄像或图片有角度，再次处理图片
            var returnSource: Bitmap? = null
            if (isBackLens) {
                returnSource = CameraUtil.loadBitmap(this, filePath, true)
                if (needsRotation) {
                    returnSource = returnSource?.let { PhotoUtil.rotateBitmap(it) }  //旋转
                }
            } else {
                returnSource = PhotoUtil.loadRotatedBitmap(filePath)
            }
            // A null bitmap or a failed save both yield an empty path.
            if (returnSource == null) {
                ToastHelper.show("生成出错")
                returnPath = ""
            }
            returnSource?.let {
                //保存图片
                CameraUtil.saveBitmap(it, {
                    returnPath = it
                }, {
                    ToastHelper.show(it)
                    returnPath = ""
                })
            }
        }
        return returnPath
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress timer stops with the screen, whichever way it closes.
        cancelTimer()
    }

    companion object {
        /**
         * A null isBackLens is stored as false; the intent is built on the application context and
         * started through ActivityUtils.
         */
        fun start2(apiCommonModel: ApiCommonModel, enterType: Int, isBackLens: Boolean?) {
            val intent = Intent(Utils.getApp(), PhotoGeneratingActivity::class.java)
            intent.putExtra("apiCommonModel", apiCommonModel)
            intent.putExtra("enterType", enterType)
            intent.putExtra("isBackLens", isBackLens ?: false)
            ActivityUtils.startActivity(intent)
        }
    }
}
