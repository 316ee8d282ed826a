package com.evveto.app_real.activity

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.common.activity.PrivacyActivity

/** A web page with the given title and address (e.g. the refund page). */
class RealCommonWebActivity : PrivacyActivity() {

    companion object {
        fun start(title: String, url: String) {
            ActivityUtils.startActivity(
                Intent(Utils.getApp(), RealCommonWebActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }
    }
}
