package com.evveto.common

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import sdk.SdkConfig

/**
 * The application base: holds the running instance for code that has no context at hand, and
 * starts the activity tracking that ActivityUtils reads.
 */
open class CommonApplication : Application() {

    companion object {
        lateinit var instance: CommonApplication

        @JvmStatic
        fun getContext(): Context = instance
    }

    private var sdkConfig: SdkConfig? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
    }

    /** Keeps the app's SDK settings; the caller goes on filling the same builder. */
    fun applyConfig(config: SdkConfig) {
        sdkConfig = config
    }
}
