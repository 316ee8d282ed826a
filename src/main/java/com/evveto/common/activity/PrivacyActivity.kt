package com.evveto.common.activity

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import app.lang.LegalUrls
import com.evveto.common.R
import com.evveto.common.ui.base.BaseActivity
import com.tencent.smtt.sdk.WebView

/**
 * A web page with a title: the privacy policy, the user agreement or the contact/service page.
 * The other in-app pages (refund, pay) are this page with their own title and address.
 */
open class PrivacyActivity : BaseActivity() {

    lateinit var webView: WebView

    override fun initView() {
        setContentView(R.layout.activity_web_page)
        findViewById<TextView>(R.id.tvWebTitle)!!.text = intent.getStringExtra(EXTRA_TITLE)
        webView = WebView(this)
        findViewById<FrameLayout>(R.id.flWebContainer)!!.addView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun initData() {
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        /** [type]: 0 privacy policy, 1 user agreement, 2 contact/service. */
        fun start(type: Int, activity: Activity) {
            val (title, url) = when (type) {
                0 -> R.string.mine_privacy_agreement to LegalUrls.privacyPolicyUrl
                1 -> R.string.mine_service_agreement to LegalUrls.userAgreementUrl
                else -> R.string.mine_contact_service to LegalUrls.getServiceUrl()
            }
            activity.startActivity(
                Intent(activity, PrivacyActivity::class.java)
                    .putExtra(EXTRA_TITLE, activity.getString(title))
                    .putExtra(EXTRA_URL, url)
            )
        }
    }
}
