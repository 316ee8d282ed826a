package com.evveto.app_real.activity

import eventbus.EventBusCore
import eventbus.EventBusProvider
import android.content.Intent
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.evveto.app_real.R
import com.evveto.app_real.model.event.RefreshUserInfoEvent
import com.evveto.common.activity.PrivacyActivity
import com.evveto.common.model.PayResultEvent
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * The pay page in the web view. The page's payment comes back through WXPayEntryActivity as a
 * PayResultEvent on the bus; a paid one (errCode 0) has the user fetched again from the server (the
 * server says whether the user is a member) and closes the page.
 */
class PayWebViewActivity : PrivacyActivity() {

    override fun initData() {
        EventBusProvider.provide(EventBusCore::class.java)
            .observeEvent(this, PayResultEvent::class.java.name,
                Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { event: PayResultEvent ->
                if (event.errCode == BaseResp.ErrCode.ERR_OK) {
                    EventBusProvider.provide(EventBusCore::class.java)
                        .postEvent(RefreshUserInfoEvent::class.java.name, RefreshUserInfoEvent(true), 0L)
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
