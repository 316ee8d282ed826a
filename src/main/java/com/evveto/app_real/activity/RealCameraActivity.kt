/*
 * Runs a CameraX capture screen whose behaviour branches on a scan type read from CodeTypeStore.
 * startCamera fetches the ProcessCameraProvider asynchronously, and bindCameraUseCases binds a
 * preview and an ImageCapture to this activity's lifecycle. The capture and lens-switch buttons
 * both go through checkPermissionsAndCapture, which reads pendingAction to choose what to do once
 * permissions are in place. Saved photos and album picks collect in photoPaths. addPhoto decides,
 * per scan type, whether to keep collecting, switch the card side shown, or hand the list to
 * RealPhotoGeneratingActivity and close. updateUi redraws the panels from scanType, tabIndex,
 * frontSide and photoPaths.
 */
package com.evveto.app_real.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.bugly.crashreport.CrashReport
import com.evveto.app_real.databinding.ActivityRealCameraBinding
import com.evveto.app_real.model.ApiCommonModel
import com.evveto.common.R
import com.evveto.common.ui.widgets.BaseTabLayout
import dialog.RealFunctionDialog
import app.enums.CodeType
import image.ImageLoader
import app.lang.LanguageConfig
import manager.ScanFlowManager
import realutils.CodeTypeStore
import dialog.PermissionDialog
import dialog.PermissionExplainDialog
import com.permissionx.guolindev.PermissionX
import track.PageTracker
import util.AlbumUtil
import util.CameraUtil
import util.FileUtil
import storage.KvStore
import util.StatusBarUtil
import util.ToastHelper
import java.io.File

/**
 * 相机
 */
class RealCameraActivity : BaseTabLayout() {

    companion object {
        /**
         * Starts the screen through ActivityUtils, so the caller needs no Context of its own.
         */
        fun launch() {
            ActivityUtils.startActivity(RealCameraActivity::class.java)
        }
    }

    // 通过反射调用生成的绑定类的静态方法创建布局
    private val binding: ActivityRealCameraBinding by lazy {
        // setContentView runs inside this lazy block, so the layout is installed the first time
        // binding is read, which happens in initViews.
        val inflated = ActivityRealCameraBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityRealCameraBinding
        setContentView(inflated.root)
        inflated
    }

    /**
     * Passed to LookMorePhotoActivity; onActivityResult matches against it before clearing the
     * collected photos.
     */
    private val requestCode = 0x101 //查看更多页面的CODE

    /**
     * Null until bindCameraUseCases succeeds, and set back to null when binding fails, so the safe
     * call in takePhoto does nothing while no camera is bound.
     */
    private var imageCapture: ImageCapture? = null
    private var frontCamera = false
    /**
     * Set by a click handler just before checkPermissionsAndCapture reads it; a value other than 0
     * or 1 triggers no action.
     */
    private var pendingAction = 0 // 0: take photo, 1: toggle camera
    private var scanType: Int = CodeType.ONE_CODE.code //当前的业务类型

    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Read only for TWO_CODE: it is true until the first photo is added, then false, so the next
     * photo finishes the flow.
     */
    private var frontSide = true
    /**
     * Kept in capture order; updateUi shows the last entry as the thumbnail and the size as the
     * count.
     */
    private val photoPaths = arrayListOf<String>()//拍照返回的路径
    /**
     * Any value above 0 puts ONE_CODE into collecting mode, where photos accumulate instead of
     * finishing at once.
     */
    private var tabIndex = 0 //tab的索引

    override fun onAfterCreate() {
        return
    }

    /**
     * Unbinds everything first, so rebinding after a lens switch does not stack use cases on the
     * lifecycle. Preview and capture share the same aspect ratio and rotation, so the saved
     * picture matches what was framed. Rotation falls back to ROTATION_0 when the preview view is
     * not yet attached to a display.
     */
    private fun bindCameraUseCases() {
        try {
            cameraProvider?.unbindAll()
            val ratio = CameraUtil.getAspectRatio(this)
            val rotation = binding.previewView.display?.rotation ?: Surface.ROTATION_0

            val preview = Preview.Builder()
                .setTargetAspectRatio(ratio)
                .setTargetRotation(rotation)
                .build()

            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(ratio)
                .setTargetRotation(rotation)
                .build()

            val lens = if (frontCamera) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
            val selector = CameraSelector.Builder()
                .requireLensFacing(lens)
                .build()

            // The surface provider is attached before binding, so frames reach previewView as soon
            // as the camera opens.
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)
            cameraProvider?.bindToLifecycle(this, selector, preview, imageCapture)
        } catch (e: Exception) {
            // Nothing is bound: no capture goes to an unbound instance, and the failure is reported.
            imageCapture = null
            ToastHelper.show(e.message ?: "相机启动失败")
            CrashReport.postCatchedException(e)
        }
    }

    override fun initViews() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this, false)
        //初始化参数
        scanType = CodeTypeStore.getCodeType()
        // topBarView 配置
        binding.topBar.apply {
            setBackModel(0)
            setStatusBarHeight(true)
            setOnBackClick(this@RealCameraActivity) {
                // The first time the is_not_new_people flag is missing, this sets it together with
                // not_show_interstitial_flag; the page closes either way.
                if (!KvStore.getInstance().getBoolean("is_not_new_people")) {
                    KvStore.getInstance().put("is_not_new_people", true)
                    KvStore.getInstance().put("not_show_interstitial_flag", true)
                }
                finish()
                true
            }
        }
        //处理TAB
        initTabLayout(binding.tabLayout, scanType)
        updateUi()

        startCamera()
        bindClickListeners()
    }

    /**
     * Redraws for the new tab and logs a different page-show event for tab 0 than for any other
     * tab.
     */
    override fun onTabSelected(position: Int) {
        tabIndex = position
        updateUi()
        if(position==0){
            PageTracker.onPageShow("文档扫描单页拍摄页")
        }else{
            PageTracker.onPageShow("文档扫描多页拍摄页")
        }
    }

    override fun onFinishFlow() {
        ScanFlowManager.finishFlow()
    }

    /**
     * The listener runs on the main executor, so binding happens on the UI thread. Each later
     * call, from toggleCamera or after permissions are granted, rebinds with the current
     * frontCamera value.
     */
    private fun startCamera() {

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        // The path is fixed before capture and captured by the callback, so onImageSaved adds
        // exactly the file that was written. Both callbacks run on the main executor, so addPhoto
        // may touch views.
        val imagePath = FileUtil.getPhotoPath()
        val outputOptions = ImageCapture.OutputFileOptions.Builder(File(imagePath)).build()

        imageCapture?.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    ToastHelper.show(exc.message?:"拍照失败")
                    CrashReport.postCatchedException(exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    addPhoto(imagePath)
                }
            }
        )
    }

    /**
     * Example for ONE_CODE with tabIndex above 0: with 9 paths the tenth is added and the count
     * shows 10; at 10, a toast is shown and the path is not kept. On tab 0, a single photo
     * finishes the flow.
     */
    private fun addPhoto(path: String) {
        if (scanType == CodeType.ONE_CODE.code) {
            //多页拍摄
            if(tabIndex > 0){
                if(photoPaths.size<10) {
                    photoPaths.add(path)
                    updateUi()
                }else{
                    ToastHelper.show("已经到拍摄照片最大张数")
                }
            }else{
                photoPaths.add(path)
                finishToPhotoGenerating()
            }
            // Runs after updateUi in the collecting branch, so the tab bar ends up hidden once the
            // first ONE_CODE photo is added.
            binding.tabLayout.visibility = View.GONE
        } else if (scanType == CodeType.TWO_CODE.code) {
            photoPaths.add(path)
            if (frontSide) {
                frontSide = false
                updateUi()
            } else {
                finishToPhotoGenerating()
            }
        } else if (scanType == CodeType.THREE_CODE.code||scanType == CodeType.FOUR_CODE.code) {
            photoPaths.add(path)
            finishToPhotoGenerating()
        }
    }

    private fun toggleCamera() {
        frontCamera = !frontCamera
        startCamera()
    }


    /**
     * Requests the listed permissions through PermissionX and shows PermissionExplainDialog with
     * the denied ones when a reason is needed. On success, it only restarts the camera;
     * pendingAction is not carried out, so the button must be pressed again.
     */
    private fun requestCameraPermissions() {
        val perms = arrayListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Android 13 and above never grant the legacy storage pair, so only the camera is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) perms.retainAll(listOf(Manifest.permission.CAMERA))

        PermissionX.init(this)
            .permissions(perms)
            .onExplainRequestReason { scope, denied ->
                scope.showRequestReasonDialog(
                    PermissionExplainDialog(
                        getString(R.string.permission_camera_self),
                        denied
                    )
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startCamera()
                } else {
                    // Refusing any of the permissions asked for closes the page.
                    finish()
                }
            }
    }

    private fun checkPermissionsAndCapture() {
        // On API 33 and above, the camera permission alone passes; below it, both storage
        // permissions are also required.
        if (PermissionX.isGranted(
                this, Manifest.permission.CAMERA
            ) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionX.isGranted(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) &&PermissionX.isGranted(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ))
        ) {
            refreshBottomPanel()
            when (pendingAction) {
                0 -> takePhoto()
                1 -> toggleCamera()
            }
        } else {
            // Shown when a permission is missing; confirming goes on to the system request.
            PermissionDialog(getString(R.string.permission_camera), object : PermissionDialog.Callback {
                override fun onConfirm() {
                    requestCameraPermissions()
                }

                override fun cancel() {
                    // Cancelling sets the same first-time flags as the back button, and the page
                    // closes in every case.
                    if (!KvStore.getInstance().getBoolean("is_not_new_people")) {
                        KvStore.getInstance().put("is_not_new_people", true)
                        KvStore.getInstance().put("not_show_interstitial_flag", true)
                        finish()
                    }
                    finish()
                }
            }).show(supportFragmentManager, "PermissionDialog")
        }
    }

    /**
     * Only FOUR_CODE refreshes the top bar. It is called before a capture, before opening the
     * album and on a preview tap.
     */
    private fun refreshBottomPanel(){
        if(scanType == CodeType.FOUR_CODE.code){
            binding.topBar.refresh()
        }
    }

    private fun bindClickListeners() {
        // Each button makes itself unclickable for 1000 ms, so rapid taps do not queue several
        // captures, lens switches or album launches; postDelayed on the same view restores it.
        binding.ivCameraBtn.setOnClickListener {
            //拍摄
            binding.ivCameraBtn.isClickable = false
            pendingAction = 0
            checkPermissionsAndCapture()
            binding.ivCameraBtn.postDelayed({
                binding.ivCameraBtn.isClickable = true
            }, 1000L)
        }

        binding.ivReversalBtn.setOnClickListener {
            //切换摄像头
            binding.ivReversalBtn.isClickable = false
            pendingAction = 1
            checkPermissionsAndCapture()
            binding.ivReversalBtn.postDelayed({
                binding.ivReversalBtn.isClickable = true
            }, 1000L)
        }

        binding.clPhoto.setOnClickListener {
            //相册按钮
            binding.clPhoto.isClickable = false
            selectAndSubmit()
            binding.clPhoto.postDelayed({
                binding.clPhoto.isClickable = true
            }, 1000L)
        }
        binding.previewView.setOnClickListener {
            //刷新
            refreshBottomPanel()
        }

        binding.clMorePhotoContainer.setOnClickListener {
            //查看更多
            binding.clMorePhotoContainer.isClickable = false
            // Opens the full list of collected photos; a RESULT_OK return under requestCode
            // empties photoPaths.
            LookMorePhotoActivity.start(this,buildApiModel() , frontCamera, requestCode)
            binding.clMorePhotoContainer.postDelayed({
                binding.clMorePhotoContainer.isClickable = true
            }, 1000L)
        }
    }

    private fun updateUi() {
        // For ONE_CODE, the thumbnail container appears only on a tab above 0 with at least one
        // photo. For example, with three photos it loads the last path and shows "3".
        if (scanType == CodeType.ONE_CODE.code) {
            binding.tabLayout.visibility = View.VISIBLE
            if(tabIndex > 0){
                if(photoPaths.isNotEmpty()){
                    val path = photoPaths[photoPaths.size-1]
                    ImageLoader.load(binding.ivMorePhoto, File(path))
                    binding.tvMorePhotoNum.text = "${photoPaths.size}"
                    binding.clMorePhotoContainer.visibility = View.VISIBLE
                }else{
                    binding.clMorePhotoContainer.visibility = View.GONE
                }
            }else{
                binding.clMorePhotoContainer.visibility = View.GONE
            }
        } else if (scanType == CodeType.TWO_CODE.code) {
            // TWO_CODE swaps the front and reverse guide images and their description text
            // according to frontSide.
            binding.clIdCardContainer.visibility = View.VISIBLE
            if (frontSide) {
                binding.ivIdCardFront.visibility = View.VISIBLE
                binding.ivIdCardReverse.visibility = View.GONE
                binding.tvIdCardDesc.text=resources.getString(com.evveto.app_real.R.string.identify_front_desc)
            } else {
                binding.ivIdCardFront.visibility = View.GONE
                binding.ivIdCardReverse.visibility = View.VISIBLE
                binding.tvIdCardDesc.text=resources.getString(com.evveto.app_real.R.string.identify_reverse_desc)
            }
        }else if (scanType == CodeType.THREE_CODE.code) {
            //拍照翻译
            binding.topBar.initSpinners(0, 1) {
                it.setLifecycleOwner(this)
            }
        }
    }


    private fun buildApiModel(): ApiCommonModel {
        // Bundles photoPaths with the LanguageConfig from and to letters for the next screen.
        return ApiCommonModel(photoPaths, LanguageConfig.fromLetter, LanguageConfig.toLetter)
    }

    private fun finishToPhotoGenerating(){
        // The model is built before photoPaths is cleared, so the launched screen receives the
        // paths collected so far.
        finish()
        RealPhotoGeneratingActivity.launch(buildApiModel(),3,frontCamera)
        photoPaths.clear()
    }

    private fun selectAndSubmit() {
        refreshBottomPanel()
        // tabIndex == 0 is passed to AlbumUtil.openAlbum. For TWO_CODE, the first picked image
        // goes through addPhoto, so the front/back sequence continues. For other types, the picks
        // replace the list and finish at once.
        AlbumUtil.openAlbum(tabIndex==0, this){ images ->
            if(scanType == CodeType.TWO_CODE.code){
                //只能选一张上传
                addPhoto(images[0])
            }else{
                photoPaths.clear()
                photoPaths.addAll(images)
                finishToPhotoGenerating()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK reply under this screen's own request code clears the photos and
        // redraws; super is called in every case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                photoPaths.clear()
                updateUi()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The function dialog check and the page-show event both run on every resume.
        checkFunctionDialog()
        //页面埋点
        if (scanType == CodeType.ONE_CODE.code) {
            PageTracker.onPageShow("文档扫描单页拍摄页")
        }else if (scanType == CodeType.TWO_CODE.code) {
            PageTracker.onPageShow("证件扫描拍摄页")
        }else if (scanType == CodeType.THREE_CODE.code) {
            PageTracker.onPageShow("拍照翻译拍摄页")
        }else if (scanType == CodeType.FOUR_CODE.code) {
            PageTracker.onPageShow("提取文字拍摄页")
        }
    }

    /**
     * Each type has its own KvStore key, which defaults to true and is written false on read. For
     * example, the first resume with TWO_CODE reads true and shows the dialog, and later resumes
     * read false. Any type other than the first three shares the is_function_get_text key.
     */
    private fun checkFunctionDialog(){
        var isShow = false
        // Reads the type from CodeTypeStore rather than the scanType field.
        val type = CodeTypeStore.getCodeType()
        if (type==CodeType.ONE_CODE.code){
            isShow = KvStore.getInstance().getBooleanWithDefault("is_function_scan_text", true)
            KvStore.getInstance().put("is_function_scan_text", false)
        }else if(type==CodeType.TWO_CODE.code){
            isShow = KvStore.getInstance().getBooleanWithDefault("is_function_id_card", true)
            KvStore.getInstance().put("is_function_id_card", false)
        }else if(type==CodeType.THREE_CODE.code){
            isShow = KvStore.getInstance().getBooleanWithDefault("is_function_translate", true)
            KvStore.getInstance().put("is_function_translate", false)
        }else{
            isShow = KvStore.getInstance().getBooleanWithDefault("is_function_get_text", true)
            KvStore.getInstance().put("is_function_get_text", false)
        }
        if(isShow){
            RealFunctionDialog().show(supportFragmentManager, "RealFunctionDialog")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, and sets the first-time flags only when
        // is_not_new_people is not yet stored.
        if (!KvStore.getInstance().getBoolean("is_not_new_people")) {
            KvStore.getInstance().put("is_not_new_people", true)
            KvStore.getInstance().put("not_show_interstitial_flag", true)
            finish()
        }
    }

}
