/*
 * Shows one block of text passed in the intent under the key "text". launch puts the string in as
 * an extra, and initView sets it on the result text view. A missing extra leaves the view empty.
 */
package com.evveto.app_real.activity

import android.content.Intent
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.app_real.R
import com.evveto.common.ui.base.BaseActivity

/** The text of a translation or text extraction. */
class RealTextResultActivity : BaseActivity() {

    companion object {
        private const val KEY_TEXT = "text"

        fun launch(text: String) {
            val intent = Intent(Utils.getApp(), RealTextResultActivity::class.java)
            intent.putExtra(KEY_TEXT, text)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_real_text_result)
        ActivityCompat.requireViewById<TextView>(this, R.id.tvRealResultText).text = intent.getStringExtra(KEY_TEXT)
    }

    override fun initData() {

    }
}
