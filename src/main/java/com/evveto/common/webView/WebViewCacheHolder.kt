package com.evveto.common.webView

import android.content.Context
import android.content.MutableContextWrapper
import com.tencent.smtt.sdk.WebView

/**
 * One web view made ahead of time (in the application's context) so that a page can start loading
 * at once; the page that takes it becomes its context.
 */
object WebViewCacheHolder {

    private var cached: WebView? = null

    fun prepareWebViewNow() {
        if (cached == null) {
            val app = WebViewInitTask.application ?: return
            cached = WebView(MutableContextWrapper(app))
        }
    }

    /** The prepared web view, re-homed to [context]; a new one when none is ready. */
    fun acquireWebViewInternal(context: Context): WebView {
        val webView = cached
        cached = null
        if (webView == null) {
            return WebView(MutableContextWrapper(context))
        }
        (webView.context as MutableContextWrapper).baseContext = context
        return webView
    }
}
