/*
 * Full-screen viewer for one Bitmap. start wraps the bitmap in a RealBitmapBinder and puts it in
 * the intent extras under imgBitmap. initView unwraps it from the same key and type and shows it,
 * and the close button finishes the screen.
 */
package com.evveto.app_real.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.common.ui.base.BaseActivity
import realbinding.ActivityRealBigImageBinding
import realutils.RealBitmapBinder

class RealBigImageActivity : BaseActivity() {
    // Creates the binding reflectively and makes its root the content view
    private val binding by lazy {
        val inflated = ActivityRealBigImageBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityRealBigImageBinding
        setContentView(inflated.root)
        inflated
    }

    private var bitmap:Bitmap?=null

    override fun initView() {
        // The key and the RealBitmapBinder type must match what start put in the bundle.
        bitmap = ((intent.extras?.getBinder("imgBitmap")) as RealBitmapBinder).getBitmap()
        binding.ivImage.setImageBitmap(bitmap)

        binding.ivClose.setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

    companion object {
        fun start(bitmap: Bitmap) {
            val intent = Intent(Utils.getApp(), RealBigImageActivity::class.java)
            val bundle = Bundle()
            // putBinder carries a binder reference, so the bitmap's pixel data is not written into
            // the intent's parcel.
            bundle.putBinder("imgBitmap", RealBitmapBinder(bitmap))
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
    }
}
