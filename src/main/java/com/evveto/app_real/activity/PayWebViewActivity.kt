package com.evveto.app_real.activity

import RcOqyYt.RcOZX
import RcOqyYt.w53I
import android.content.Intent
import androidx.lifecycle.Lifecycle
import c.fWuG
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.app_real.R
import com.evveto.app_real.model.event.RefreshUserInfoEvent
import com.evveto.common.activity.PrivacyActivity
import com.evveto.common.model.PayResultEvent

/**
 * The pay page in the web view. The page's payment comes back through WXPayEntryActivity as a
 * PayResultEvent on the bus; a paid one (errCode 0) has the user fetched again from the server (the
 * server says whether the user is a member) and closes the page.
 */
class PayWebViewActivity : PrivacyActivity() {

    override fun initData() {
        RcOZX.rl.ObSt9lL4(w53I::class.java)
            .rl(this, PayResultEvent::class.java.name,
                Lifecycle.State.CREATED, fWuG.DwXqAb1o().g0cVSjdn(), false) { event: PayResultEvent ->
                if (event.errCode == 0) {
                    RcOZX.rl.ObSt9lL4(w53I::class.java)
                        .k(RefreshUserInfoEvent::class.java.name, RefreshUserInfoEvent(true), 0L)
                    finish()
                }
            }
    }

    companion object {
        const val EXTRA_SOURCE = "source"

        fun start(url: String, source: String = "") {
            ActivityUtils.startActivity(
                Intent(Utils.getApp(), PayWebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, Utils.getApp().getString(R.string.mine_pay_title))
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_SOURCE, source)
            )
        }
    }
}
