/*
 * Camera screen that shows a CameraX preview, then takes a photo to a file or lets the user pick
 * one from the album, and passes the single chosen path to PhotoGeneratingActivity before
 * finishing. initView starts the camera and wires the buttons. startCamera fetches the
 * ProcessCameraProvider asynchronously, and bindUseCases binds preview and capture to this
 * activity's lifecycle with the lens chosen by useFrontCamera. The capture and switch buttons
 * share one permission check that reads the mode field to pick the action, while album picks use
 * their own check. onResume reports a page-show event named after the code type read in initView.
 */
package com.evveto.android.activity

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.bugly.crashreport.CrashReport
import com.evveto.android.R
import com.evveto.android.databinding.ActivityCameraBinding
import com.evveto.app_real.model.ApiCommonModel
import com.evveto.common.ui.base.BaseActivity
import dialog.PermissionDialog
import dialog.PermissionExplainDialog
import app.enums.CodeType
import java.io.File
import app.lang.LanguageConfig
import realutils.CodeTypeStore
import com.permissionx.guolindev.PermissionX
import statistics.StatisticsUtils
import util.AlbumUtil
import util.CameraUtil
import util.FileUtil
import util.StatusBarUtil
import util.ToastHelper

class CameraActivity : BaseActivity() {

    /**
     * The first access calls the generated static inflate(LayoutInflater) by reflection and also
     * sets the content view, so that side effect happens once, on whichever access comes first.
     */
    val binding: ActivityCameraBinding by lazy {
        // 通过反射创建布局绑定并设置为内容视图
        val viewBinding = ActivityCameraBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityCameraBinding
        setContentView(viewBinding.root)
        viewBinding
    }

    /**
     * Stays null until bindUseCases succeeds and is reset to null on failure, so takePhoto does
     * nothing until a binding has worked.
     */
    private var imageCapture: ImageCapture? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Flipped by switchCamera, read by bindUseCases to pick the lens, and passed on to
     * PhotoGeneratingActivity with the result.
     */
    private var useFrontCamera: Boolean = false
    /**
     * Holds ONE_CODE until initView replaces it with the stored code type, which onResume then
     * uses to pick the event name.
     */
    private var pageType: Int = CodeType.ONE_CODE.code

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this, true)

        pageType = CodeTypeStore.getCodeType()
        binding.titleBar.setHeadBackgroundMode(2)
        binding.titleBar.setStatusBarHeight(true)
        // The camera is started here without a permission check; permissions are checked when a
        // capture, switch or album button is tapped.
        startCamera()
        setupClickListeners()
    }

    /**
     * 申请相机相关权限
     */
    private fun requestCameraPermissions() {
        val permissions = arrayListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Android 13 and above never grant the legacy storage pair, so only the camera is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.retainAll(listOf(Manifest.permission.CAMERA))
        // When every requested permission is granted, the camera is bound again; any denial
        // finishes the activity.
        PermissionX.init(this).permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
                val message = getString(R.string.permission_camera_self)
                scope.showRequestReasonDialog(PermissionExplainDialog(message, deniedList))
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    startCamera()
                } else {
                    finish()
                }
            }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor after the future completes, so get() returns at
        // once and binding touches views on the main thread.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindUseCases()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindUseCases() {
        try {
            // Clears any earlier binding first, so that a lens switch rebinds cleanly instead of
            // adding a second set of use cases.
            cameraProvider?.unbindAll()

            val aspectRatio = CameraUtil.getAspectRatio(this)
            // Falls back to ROTATION_0 while the preview view has no display yet.
            val rotation = binding.previewView.display?.rotation ?: Surface.ROTATION_0

            // 预览配置
            val preview = Preview.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build()

            // 拍照配置
            val imageCaptureBuilder = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)

            imageCapture = imageCaptureBuilder.build()

            // 选择摄像头
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(
                    if (useFrontCamera) CameraSelector.LENS_FACING_FRONT
                    else CameraSelector.LENS_FACING_BACK
                )
                .build()

            // 连接预览
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)

            // 绑定到生命周期
            cameraProvider?.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture
            )

        } catch (e: Exception) {
            // Nothing is bound: no capture goes to an unbound instance, and the failure is reported.
            imageCapture = null
            ToastHelper.show(e.message ?: "相机启动失败")
            CrashReport.postCatchedException(e)
        }
    }

    private fun takePhoto() {
        // The same path string is handed to finishWithPhoto once the image is saved.
        val photoFile = FileUtil.getPhotoPath()

        val outputOptions = ImageCapture.OutputFileOptions.Builder(File(photoFile)).build()

        // With no bound capture use case this call is skipped and no callback ever fires.
        imageCapture?.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // On failure the activity stays open, so the user can tap capture again.
                override fun onError(exception: ImageCaptureException) {
                    ToastHelper.show(exception.message ?: "拍照失败")
                    CrashReport.postCatchedException(exception)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    finishWithPhoto(photoFile)
                }
            }
        )
    }

    private fun switchCamera() {
        // Rebinding through startCamera calls unbindAll and then binds the other lens.
        useFrontCamera = !useFrontCamera
        startCamera()
    }

    /**
     * 检查权限并执行拍照或切换摄像头操作
     */
    private fun checkPermissionAndCapture() {
        // The camera, and below Android 13 the storage pair, must be granted. mode picks the
        // action of the button that was tapped.
        if (PermissionX.isGranted(this, Manifest.permission.CAMERA)
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        ) {
            // 如果已经授予了所有必要的权限，则直接执行拍照或切换摄像头的操作
            when (mode) {
                // Mode 0 comes from the capture button and 1 from the switch button; any other
                // value does nothing.
                0 -> takePhoto()
                1 -> switchCamera()
            }
        } else {
            // 如果没有完全授予权限，显示权限弹窗并让用户决定是否重新尝试获取权限
            PermissionDialog(getString(R.string.permission_camera), object :
                PermissionDialog.Callback {
                override fun onConfirm() {
                    // 用户选择再试一次后，重新请求权限
                    requestCameraPermissions()
                }

                override fun cancel() {
                    finish()
                }
            }).show(supportFragmentManager, "PermissionDialog")
        }
    }

    /**
     * Clearing first means the model always carries exactly one path, whether it came from the
     * camera or the album.
     */
    private fun finishWithPhoto(path: String) {
        selectedPaths.clear()
        selectedPaths.add(path)
        PhotoGeneratingActivity.start2(createApiModel(), 3, useFrontCamera)
        finish()
    }

    /**
     * Written by a click listener just before checkPermissionAndCapture reads it.
     */
    private var mode = 0

    private val selectedPaths = ArrayList<String>()

    /**
     * Reads the LanguageConfig letters at call time, so the latest language choice goes with the
     * photo.
     */
    private fun createApiModel(): ApiCommonModel {
        return ApiCommonModel(
            selectedPaths,
            LanguageConfig.fromLetter,
            LanguageConfig.toLetter
        )
    }

    /**
     * 检查相册权限后打开相册
     */
    private fun requestMediaPermissions(
        permission1: String,
        permission2: String
    ) {
        // Both permissions must already be held; otherwise a dialog explains the need, and
        // cancelling it leaves the activity open.
        if (PermissionX.isGranted(
                this,
                permission1
            )
            && PermissionX.isGranted(this, permission2)
        ) {
            //有权限直接跳转相册
            AlbumUtil.openAlbum(true, this) {
                // 获取选中的图片路径
                finishWithPhoto(it[0])
            }
        } else {
            // 显示权限说明弹窗
            PermissionDialog(
                getString(R.string.permission_album),
                object : PermissionDialog.Callback {
                    // Confirming opens the album directly through AlbumUtil; no PermissionX
                    // request is made here.
                    override fun onConfirm() {
                        // 用户同意后打开相册
                        AlbumUtil.openAlbum(true, this@CameraActivity) {
                            // 获取选中的图片路径
                            finishWithPhoto(it[0])
                        }
                    }

                    override fun cancel() {
                    }

                }).show(supportFragmentManager, "PermissionDialog")
        }
    }


    /**
     * 按系统版本选择相册权限并从相册选择图片
     */
    private fun pickFromAlbum() {
        // Android 13 and above check the image and video media permissions; older versions check
        // the storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestMediaPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO,
            )
        } else {
            requestMediaPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }


    private fun setupClickListeners() {
        // 拍照按钮
        binding.ivCameraBtn.apply {
            setOnClickListener {
                // Disabled for 1000 ms after a tap, so a second tap within that second is ignored.
                isClickable = false
                binding.titleBar.hidePopup()
                mode = 0
                checkPermissionAndCapture()
                postDelayed({ isClickable = true }, 1000)
            }
        }

        // 切换摄像头按钮
        binding.ivReversalBtn.apply {
            setOnClickListener {
                isClickable = false
                binding.titleBar.hidePopup()
                mode = 1
                checkPermissionAndCapture()
                postDelayed({ isClickable = true }, 1000)
            }
        }

        // 相册选择按钮
        binding.ivPhoto.apply {
            setOnClickListener {
                isClickable = false
                binding.titleBar.hidePopup()
                pickFromAlbum()
                postDelayed({ isClickable = true }, 1000)
            }
        }

        // Tapping the preview only hides the title bar popup.
        binding.previewView.setOnClickListener {
            binding.titleBar.hidePopup()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only these four code types log a page-show event; any other type logs nothing.
        when (pageType) {
            CodeType.FOUR_CODE.code -> {
                StatisticsUtils.onPageShow("提取文字拍摄页")
            }

            CodeType.HOT_CODE.code -> {
                StatisticsUtils.onPageShow("热量识别拍摄页")
            }

            CodeType.CAR_CODE.code -> {
                StatisticsUtils.onPageShow("营业执照拍摄页")
            }

            CodeType.GOODS_CODE.code -> {
                StatisticsUtils.onPageShow("商品识别拍摄页")
            }
        }
    }

    companion object {

        /**
         * Starts the screen with no extras; the code type comes from CodeTypeStore instead.
         */
        fun start() {
            ActivityUtils.startActivity(CameraActivity::class.java)
        }

    }
}
