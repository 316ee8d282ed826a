/*
 * Shows one on/off toggle for the "individuation" flag kept in KvStore. The view binding is
 * inflated lazily, and its first read at the top of initView also sets the content view. initView
 * reads the stored flag to choose the checked or unchecked drawable, which Coil loads into the
 * image view. Each tap flips the stored flag and reloads the matching drawable, so the image
 * follows the stored value and no field in the activity holds the state.
 */
package com.evveto.android.activity

import android.view.LayoutInflater
import coil.Coil
import coil.request.ImageRequest
import com.blankj.utilcode.util.ActivityUtils
import com.evveto.android.R
import com.evveto.common.ui.base.BaseActivity
import databinding.ActivityIndividuationBinding
import storage.KvStore

class IndividuationActivity : BaseActivity() {

    // 通过反射创建视图绑定并设置为内容视图
    private val binding: ActivityIndividuationBinding by lazy {
        // The generated inflate(LayoutInflater) method is static, so null is passed as the
        // receiver; the cast throws if it returns any other type.
        val inflated = ActivityIndividuationBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityIndividuationBinding
        // Because this runs inside the lazy block, the content view is attached only when binding
        // is first read, not when the activity is constructed.
        setContentView(inflated.root)
        inflated
    }

    override fun initView() {
        binding.titleBar.apply {
            setTitle(this@IndividuationActivity.resources.getString(R.string.individuation_title))
            setStatusBarHeight(true)
            setHeadBackgroundMode(3)
        }
        
        // 设置个性化开关按钮状态
        val isIndividuation = KvStore.getInstance().getBoolean("individuation")
        // The two branches differ only in the drawable handed to Coil.
        if (isIndividuation) {
            val imageView = binding.ivIndividuation
            Coil.imageLoader(imageView.context)
                .enqueue(ImageRequest.Builder(imageView.context).data(R.drawable.ic_checkbox_true).target(imageView).build())
        } else {
            val imageView = binding.ivIndividuation
            Coil.imageLoader(imageView.context)
                .enqueue(ImageRequest.Builder(imageView.context).data(R.drawable.ic_checkbox_false).target(imageView).build())
        }
        
        // 个性化开关点击事件
        binding.ivIndividuation.setOnClickListener {
            // The new state is derived from the stored value, not from the image, so repeated taps
            // alternate the store between true and false, e.g. false then true then false.
            val newState = !KvStore.getInstance().getBoolean("individuation")
            KvStore.getInstance().putBoolean("individuation", newState)
            
            // 更新UI状态
            if (newState) {
                // 开启状态
                val imageView = binding.ivIndividuation
                Coil.imageLoader(imageView.context)
                    .enqueue(ImageRequest.Builder(imageView.context).data(R.drawable.ic_checkbox_true).target(imageView).build())
            } else {
                // 关闭状态
                val imageView = binding.ivIndividuation
                Coil.imageLoader(imageView.context)
                    .enqueue(ImageRequest.Builder(imageView.context).data(R.drawable.ic_checkbox_false).target(imageView).build())
            }
        }
    }

    override fun initData() {
    }

    companion object {
        /**
         * Starts this screen with no extras, so initView takes all of its state from KvStore.
         */
        fun startSettingsActivity() {
            ActivityUtils.startActivity(IndividuationActivity::class.java)
        }
    }
}
