/*
 * Builds a vertical list of scan images when the view is created. Each Base64 string in
 * PhotoUtil.resultImages is decoded to bytes and then to a bitmap. The bitmap is added at full
 * width, with its height following the image's ratio. A tap opens the large view of that same
 * bitmap.
 */
package com.evveto.app_real.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.app_real.R
import com.evveto.common.ui.base.BaseActivity
import util.PhotoUtil

/** The images of a document or ID card scan (PhotoUtil.resultImages, Base64); a tap opens one large. */
class RealImageResultActivity : BaseActivity() {

    companion object {
        fun launch() {
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealImageResultActivity::class.java))
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_real_image_result)
        val list = ActivityCompat.requireViewById<LinearLayout>(this, R.id.llRealResultImages)
        PhotoUtil.resultImages.forEach { image ->
            val bytes = Base64.decode(image, Base64.DEFAULT)
            // Bytes that do not form an image give a null bitmap, and that entry is skipped. The
            // list can therefore show fewer images than are stored.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@forEach
            val imageView = ImageView(this)
            imageView.adjustViewBounds = true
            imageView.setImageBitmap(bitmap)
            // The 24 px bottom padding spaces the stacked images apart.
            imageView.setPadding(0, 0, 0, 24)
            imageView.setOnClickListener { RealBigImageActivity.start(bitmap) }
            list.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun initData() {

    }
}
