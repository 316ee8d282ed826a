/*
 * Shows the outcome of a capture: an image decoded from a file path, plus text passed as Intent
 * extras, in a layout variant chosen by the code type held in CodeTypeStore. startResultActivity
 * packs the path, content and tips extras, and initView reads them back with empty-string
 * fallbacks. Each navigation button disables itself for one second, finishes this screen, then
 * opens MainActivity or CameraActivity. The save button stays on this screen and copies the shown
 * text to the clipboard.
 */
package com.evveto.android.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.evveto.common.ui.base.BaseActivity
import realutils.CodeTypeStore
import databinding.ActivityTextResultBinding
import app.enums.CodeType
import storage.KvStore
import util.StatusBarUtil
import util.ToastHelper

class TextResultActivity : BaseActivity() {

    // 通过反射创建视图绑定并设置为内容视图
    private val binding: ActivityTextResultBinding by lazy {
        val inflated = ActivityTextResultBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityTextResultBinding
        setContentView(inflated.root)
        inflated
    }


    override fun initData() {
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this, false)
        // 从Intent获取参数
        val filePath = intent.getStringExtra("extra_file_path") ?: ""
        val content = intent.getStringExtra("content") ?: ""
        binding.tvContent.text = content
        binding.ivResult.setImageBitmap(BitmapFactory.decodeFile(filePath))
        // The title is read from KvStore under result_title_fake, and the literal is used only
        // when nothing is stored there.
        binding.tvTitle.text = KvStore.getInstance().getString("result_title_fake", "拍照翻译")
        // 返回首页和关闭页面 - 设置点击事件（点击后禁用 1 秒，防止重复点击）
        binding.apply {
            ivGoHome.setOnClickListener {
                // Clickable is turned off before anything else so a quick second tap does nothing;
                // finish comes before startMainActivity so this screen leaves as the main screen
                // opens.
                ivGoHome.isClickable = false
                finish()
                MainActivity.startMainActivity()
                ivGoHome.postDelayed({ ivGoHome.isClickable = true }, 1000L)
            }
            tvClose.setOnClickListener {
                tvClose.isClickable = false
                finish()
                MainActivity.startMainActivity()
                tvClose.postDelayed({ tvClose.isClickable = true }, 1000L)
            }
            // The stored code type is compared with each CodeType's code. FOUR_CODE shows the
            // result and camera sections, and HOT_CODE shows the result and hot sections. Any
            // other value hides the result and shows the go-to-camera text with the camera
            // section.
            when (CodeTypeStore.getCodeType()) {
                CodeType.FOUR_CODE.code -> {
                    layoutResult.visibility = View.VISIBLE
                    tvToCamera.visibility = View.GONE
                    layoutCamera.visibility = View.VISIBLE
                    layoutHot.visibility = View.GONE
                }
                CodeType.HOT_CODE.code -> {
                    layoutResult.visibility = View.VISIBLE
                    tvToCamera.visibility = View.GONE
                    layoutCamera.visibility = View.GONE
                    layoutHot.visibility = View.VISIBLE
                    // Assigning layoutParams back to the view makes it request a new layout, so
                    // the 340dp height takes effect; only the HOT_CODE variant gets this fixed
                    // height.
                    ivResult.layoutParams = ivResult.layoutParams.apply {
                        height =
                            SizeUtils.dp2px(340F)
                    }
                    // 显示内容和提示
                    val tips = intent.getStringExtra("tips") ?: ""
                    // The tips extra is read only in this branch, so other code types never show
                    // it; here the content appears both in tvContent and in tvHotContent.
                    tvHotContent.text = content
                    tvHotTips.text = tips
                }
                else -> {
                    layoutResult.visibility = View.GONE
                    tvToCamera.visibility = View.VISIBLE
                    layoutCamera.visibility = View.VISIBLE
                    layoutHot.visibility = View.GONE
                }
            }

            // 去拍照按钮 - 设置点击事件
            inTvToCamera.setOnClickListener {
                // Runs the same disable, finish, open-camera sequence as tvToCamera below.
                inTvToCamera.isClickable = false
                finish()
                CameraActivity.start()
                inTvToCamera.postDelayed({ inTvToCamera.isClickable = true }, 1000L)
            }

            // 保存按钮 - 设置点击事件
            tvSave.setOnClickListener {
                // This button does not finish the screen; the copied text is taken from tvContent,
                // which holds the content extra.
                tvSave.isClickable = false
                // 复制到剪切板
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(binding.tvContent.text.toString())
                ToastHelper.show("已经复制到剪切板")
                tvSave.postDelayed({ tvSave.isClickable = true }, 1000L)
            }

            // 回到相机页面 - 设置点击事件
            tvToCamera.setOnClickListener {
                tvToCamera.isClickable = false
                finish()
                CameraActivity.start()
                tvToCamera.postDelayed({ tvToCamera.isClickable = true }, 1000L)
            }
        }
    }

    companion object {
        fun startResultActivity(filePath: String, content: String?, tips: String?) {
            // Utils.getApp supplies the application context, so the intent can be built without an
            // activity at hand; null content or tips are stored as empty strings, which matches
            // the fallbacks in initView.
            val intent = Intent(Utils.getApp(), TextResultActivity::class.java)
            intent.putExtra("extra_file_path", filePath)
            intent.putExtra("content", content ?: "")
            intent.putExtra("tips", tips ?: "")
            ActivityUtils.startActivity(intent)
        }
    }
}
