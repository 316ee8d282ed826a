/*
 * Sets up the application process: it configures the SDK, keeps a static reference to the
 * application, loads a native library and registers a process-wide lifecycle observer. The
 * observer counts each time the app comes to the foreground and records when it last went to the
 * background. When the app comes back after at least 15 seconds away, the observer sends the top
 * activity to SplashActivity with launch_type 2.
 */
package com.evveto.android

import android.app.Application
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.tortazo.utils.PackageUtil
import com.evveto.android.activity.SplashActivity
import com.evveto.common.CommonApplication
import sdk.SdkConfig
import sdk.SdkLogger
import storage.KvStore

class MainApplication : CommonApplication() {

    private val TAG: String = MainApplication::class.java.simpleName

    companion object {

        /**
         * Assigned in onCreate only after initSdk returns, so reading it earlier, including from
         * inside initSdk, throws UninitializedPropertyAccessException.
         */
        lateinit var application: Application

        fun getContext(): Application {
            return application
        }
    }


    /**
     * Counts process starts that passed the KvStore check; the cold launch makes it 1, so only
     * later returns can trigger the splash.
     */
    var startCount = 0
    var lastStopTime = 0L

    /**
     * 初始化 sdk 配置
     */
    private fun initSdk() {
        val builder = SdkConfig()
        applyConfig(builder)
        builder.setDebug(PackageUtil.isApkInDebug(this))
            .setLogger(SdkLogger(PackageUtil.isApkInDebug(this)))
            .setAppName("sampleapp")
            .setBuildType("release")
    }

    override fun onCreate() {
        super.onCreate()
        initSdk()
        application = this
        System.loadLibrary("msaoaidsec")
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
    }

    inner class ApplicationObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)

            // Counting and redirecting run only when isGenuine is false or is_not_new_people is
            // true; otherwise the count stays unchanged.
            if (!KvStore.getInstance().getBoolean("isGenuine") || KvStore.getInstance().getBoolean("is_not_new_people")) {
                startCount++
                val now = System.currentTimeMillis()
                // Example: stop at t=100000 ms and start at t=120000 ms gives 20000 ≥ 15000, so
                // with startCount 2 the splash opens; the startCount > 1 check keeps the initial
                // lastStopTime of 0 from counting.
                if (startCount > 1 && (now - lastStopTime) >= 15 * 1000) {

                    val currentActivity = ActivityUtils.getTopActivity()
                    if (currentActivity != null && currentActivity !is SplashActivity) {
                        val intent = Intent(currentActivity, SplashActivity::class.java).apply {
                            putExtra("launch_type", 2)
                            // If a SplashActivity is already in the task, CLEAR_TOP removes the
                            // activities above it and SINGLE_TOP delivers this intent to that
                            // instance instead of creating a new one.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        currentActivity.startActivity(intent)
                    }
                }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            // This is the moment the whole process leaves the foreground, and the next onStart
            // measures the gap from it.
            lastStopTime = System.currentTimeMillis()
        }
    }
}
