package com.evveto.common.webView

import android.app.Application

/** Warms up the web view engine (X5): keeps the application that the engine's views are made in. */
object WebViewInitTask {

    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
