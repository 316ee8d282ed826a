/*
 * Reads the stored user_info once, when the view is built. It shows either the member order with
 * its expiry time or the empty-order text.
 */
package com.evveto.app_real.order.activity

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.evveto.app_real.R
import com.evveto.common.model.UserInfoModel
import com.evveto.common.ui.base.BaseActivity
import storage.KvStore

/** The user's membership order, from the stored user_info. */
class RealBoughtOrderActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_bought_order)
        val userInfo = KvStore.getInstance().getObject("user_info", UserInfoModel::class.java)
        val name = findViewById<TextView>(R.id.tvOrderName)!!
        val expiry = findViewById<TextView>(R.id.tvOrderExpiry)!!
        // Only an isMember of exactly "1" counts. A missing record or any other value shows the
        // empty text and leaves the expiry view unset.
        if (userInfo != null && "1" == userInfo.isMember) {
            name.setText(R.string.mine_order_member)
            expiry.text = getString(R.string.mine_order_expiry, userInfo.getInvalidTime())
        } else {
            name.setText(R.string.mine_order_empty)
        }
    }

    override fun initData() {
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(RealBoughtOrderActivity::class.java)
        }
    }
}
