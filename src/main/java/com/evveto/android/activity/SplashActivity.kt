/*
 * Runs the app's launch screen: it waits for privacy consent, starts SDKs, resolves a device id,
 * gets ad attribution, registers the user, shows a splash ad and then opens the next screen. After
 * consent, fetchDeviceIds leads to postDeviceIds. That sets deviceId and starts a 15 s timer, then
 * either continues at once from cached attribution or waits for onAttributionResult. Both paths
 * run reportAttribution (which calls createUser), initSplashAd and the ad preload. Navigation
 * comes from the ad callbacks or the timer's onFinish. Meanwhile initData fetches the A/B split
 * and pay URLs on its own. The steps share KvStore keys and the flags attributionReported and
 * payPageShown.
 */
package com.evveto.android.activity

import android.annotation.SuppressLint
import android.content.res.AssetManager
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.reyun.tracking.sdk.InitParameters
import com.reyun.tracking.sdk.Tracking
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.WebView
import com.evveto.android.R
import com.evveto.android.databinding.ActivitySplashBinding
import com.evveto.app_real.activity.PayWebViewActivity
import com.evveto.app_real.activity.RealMainActivity
import com.evveto.common.CommonApplication
import com.evveto.common.model.ConfigModelReq
import com.evveto.common.model.CreateUserReq
import com.evveto.common.model.PayConfigModel
import com.evveto.common.model.ReYunBean
import com.evveto.common.ui.base.BaseActivity
import com.evveto.common.utils.OaIdHelper
import com.evveto.common.webView.WebViewCacheHolder
import com.evveto.common.webView.WebViewInitTask
import ad.AdPreloader
import ad.SplashAdHelper
import adconfig.AdConfig
import analytics.AnalyticsTracker
import device.OaidReporter
import dialog.PrivacyDialog
import app.enums.PageType
import login.UserLogin
import sdk.SdkInitListener
import sdk.SdkInitializer
import storage.ConfigStore
import storage.KvStore
import viewmodel.SplashViewModel

/**
 * 闪屏页：初始化 SDK、获取设备 ID、埋点上报、加载开屏广告后跳转主页
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    // 反射创建 ViewBinding 并设置为页面内容
    private val binding: ActivitySplashBinding by lazy {
        // The static inflate(LayoutInflater) is called by reflection, and setContentView runs
        // inside the lazy block. The layout is therefore set only when binding is first read, by
        // the first timer tick, the ad load or the pay WebView attach.
        val inflated = ActivitySplashBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivitySplashBinding
        setContentView(inflated.root)
        inflated
    }

    /**
     * The view model is scoped to this activity, so the observers in initData see results of the
     * fetches launched there.
     */
    private val viewModel by viewModels<SplashViewModel>()

    /** 启动类型：为 1 时倒计时结束后跳转下一页 */
    private var launchType = 1

    /**
     * Created only in postDeviceIds. Until then it is null, and the ?. calls in the ad callbacks,
     * navigateNext and onDestroy do nothing.
     */
    private var countDownTimer: SplashCountDownTimer? = null

    /** 设备标识（OAID / IMEI） */
    private var deviceId: String = ""

    /**
     * Sent by createUser. reportAttribution sets it to "1" when isGenuine is stored, otherwise
     * "2", before createUser runs.
     */
    private var channel = "2"

    /**
     * preloadPayWebView is reached from both the pay config observer and onAttributionResult. This
     * flag keeps the pay WebView from being attached twice.
     */
    private var payPageShown = false

    /** Set by reportAttribution, so the timeout does not send createUser and the reports again. */
    private var attributionReported = false

    /**
     * Kept so onDestroy can release the ad.
     */
    private var splashAd: SplashAdHelper? = null

    override fun initView() {
        // Falls back to 1 when there is no intent or no extra. Any other value makes navigateNext
        // close this screen without opening another.
        launchType = intent?.getIntExtra("launch_type", 1) ?: 1
        // Written only by the dialog's onAgree. After that, later launches skip the dialog and go
        // straight to SDK init.
        val agreePrivacy = KvStore.getInstance().getBoolean("agreePrivacy")
        if (agreePrivacy) {
            // 用户已同意隐私政策 → 初始化必要 SDK
            initSdks()
            // 用户已同意隐私政策，获取设备ID
            fetchDeviceIds()
        } else {
            // 首次启动，显示同意隐私政策的对话框
            showPrivacyDialog()
        }
    }

    /**
     * Reached from either branch of initView or from onAgree, and these exclude each other, so it
     * runs once per launch.
     */
    private fun initSdks() {
        // Bugly 崩溃监控
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // 广告 SDK
        SdkInitializer.getInstance().init(
            application,
            object : SdkInitListener {
                // The result is only logged; nothing in the flow waits for SDK init to finish.
                override fun onSuccess() {
                    Log.e("=====","onSuccess")
                }

                override fun onError(msg: String) {
                    Log.e("====onError:", msg)
                }

            })
        // 预热 WebView 引擎
        WebViewInitTask.init(application)
        // 提前准备 WebView 实例
        WebViewCacheHolder.prepareWebViewNow()
    }

    private fun fetchDeviceIds() {
        // The helper hands its result to postDeviceIds, which moves to the UI thread itself.
        OaIdHelper({ postDeviceIds(it) }, this).getDeviceIds()
    }

    private fun showPrivacyDialog() {
        AnalyticsTracker.trackEvent("展示隐私协议弹窗")
        PrivacyDialog(object : PrivacyDialog.Callback {
            // Consent is stored before init, then the same two steps as the agreed branch of
            // initView run.
            override fun onAgree() {
                KvStore.getInstance().putBoolean("agreePrivacy", true)
                initSdks()
                fetchDeviceIds()

            }

            override fun cancel() {
                // Declining stores nothing, so the dialog appears again on the next launch.
                finish()
            }
        }).show(supportFragmentManager, "SplashDialog")
    }

    /**
     * The two config fetches run apart from the device-id and attribution flow; their results
     * arrive through the observers below.
     */
    override fun initData() {
        lifecycleScope.launchWhenCreated {
            viewModel.fetchGroupProbability(ConfigModelReq("065","group_probability"))
        }
        viewModel.groupProbability.observe(this) {
            // The group is drawn once: a positive stored strategyNum keeps it. The draw is 0 to
            // 99. A draw of 0 stores 0, so that device draws again next launch.
            if (KvStore.getInstance().getInt("strategyNum", 0) > 0) return@observe
            // Example: profileValue "30" puts draws 0 to 30 in group A and 31 to 99 in group B.
            // profileValue must be integer text, or toInt throws.
            val rand = (Math.random() * 100).toInt()
            KvStore.getInstance().putInt("strategyNum", rand)
            KvStore.getInstance().putBoolean("isStrategyA", rand <= it.data.profileValue.toInt())
        }

        lifecycleScope.launchWhenCreated() {
            viewModel.fetchPayUrl(ConfigModelReq("065","pay_url"))
        }
        // pay_url 结果 → 预加载支付页面
        viewModel.payConfig.observe(this) {
            // Both URLs are stored before the preload, because preloadPayWebView reads them from
            // the store and needs both non-empty.
            val bean = GsonUtils.fromJson(it.data.profileValue, PayConfigModel::class.java)
            KvStore.getInstance().putString("isPayUrlA", bean.url_a)
            KvStore.getInstance().putString("isPayUrlB", bean.url_b)
            preloadPayWebView()
        }

        // 用户信息 → 保存并登录
        viewModel.userInfo.observe(this) {
            // On failure nothing is stored and there is no login.
            if (it.succ) {
                KvStore.getInstance().putObject(
                    "user_info",
                    it.data
                )
                // is_vip is true only for isMember exactly "1"; navigateNext reads it to skip the
                // pay page.
                KvStore.getInstance().putBoolean(
                    "is_vip",
                    "1" == it.data.isMember
                )

                // userId must be numeric text for toLong. deviceId is set because createUser runs
                // only after postDeviceIds.
                UserLogin.login(
                    this,
                    it.data.userId.toLong(),
                    deviceId,
                    ConfigStore.getInstance().getConfig("base_url")
                )
            }
        }
    }

    override fun getAssets(): AssetManager? {
        return resources.assets
    }

    /**
     * 创建用户信息
     */
    private fun createUser() {
        // Ad channel: a cached attribution result other than "organic" is sent as is. Organic
        // results and missing attribution are both sent as 自然量.
        val attribution = KvStore.getInstance().getString("attribution")
        val result = if (!TextUtils.isEmpty(attribution)) {
            val bean = GsonUtils.fromJson(attribution, ReYunBean::class.java)
            if ("organic" != bean.info.result) bean.info.result else "自然量"
        } else {
            "自然量"
        }
        // sim gets deviceId only when it differs from the Android ID, that is when an OAID was
        // used. imei is always the Android ID. abType is "B" unless isStrategyA was stored true,
        // including when the group observer has not run yet.
        val req = CreateUserReq(
            product = "065",
            uuid = deviceId,
            channel = channel,
            model = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel(),
            os = "安卓" + DeviceUtils.getSDKVersionName(),
            appv = "V1.0.1",
            adChannel = result,
            sim = if (deviceId != DeviceUtils.getAndroidID()) deviceId else "",
            imei = DeviceUtils.getAndroidID(),
            abType = if (KvStore.getInstance().getBoolean("isStrategyA", false)) "A" else "B"
        )
        viewModel.createUser(req)
    }

    /**
     * 获取设备 ID 后的回调（在 UI 线程执行）
     */
    private fun postDeviceIds(oaidStr: String) {
        // The device-id callback is handled on the UI thread, because the timer and later steps
        // touch views and activity state.
        runOnUiThread {
            // init oaIdOrImei
            if (TextUtils.isEmpty(oaidStr) || "00000000-0000-0000-0000-000000000000" == oaidStr) {
                // If the helper returned an empty string or the fixed all-zero value tested above,
                // the Android ID is used instead.
                deviceId = DeviceUtils.getAndroidID()
            } else {
                deviceId = oaidStr
            }
            // initSplashAd reads the id back from this key, not from the field.
            KvStore.getInstance().putString("oaIdOrImei", deviceId)

            //倒计时器（15秒超时）
            SplashCountDownTimer(15000, 50L).also { countDownTimer = it }.start()

            // 保存设备ID
            OaidReporter.saveOaid(CommonApplication.instance, deviceId)

            // 已有缓存的归因数据时直接继续
            val attribution =
                KvStore.getInstance().getString("attribution")
            // With cached attribution the flow goes on at once. initTracking still runs
            // afterwards, and onAttributionResult then leaves the answer alone.
            if (attribution.isNotEmpty()) {
                // Cached path: isFirst is false and the steps run at once. The later
                // onAttributionResult then returns early, so they are not repeated.
                KvStore.getInstance().putBoolean("isFirst", false)
                reportAttribution()
                initSplashAd()
                AdPreloader.getInstance().preload(this)
            }
            // 初始化 热云，获取广告投放归因
            initTracking()
        }
    }

    /**
     * 初始化 热云 SDK，获取广告投放归因
     */
    private fun initTracking() {
        // Attribution is queried with deviceId as the OAID; the answer arrives in
        // onAttributionResult.
        val initParams = InitParameters()
        initParams.appKey = "YOUR_REYUN_APP_KEY"
        initParams.channelId = ""
        initParams.oid = "YOUR_REYUN_OID"
        initParams.oaid = deviceId
        // The listener is set before init so the callback target is in place when the SDK starts.
        Tracking.setAttributionQueryListener { code, json -> onAttributionResult(code, json) }
        Tracking.initWithKeyAndChannelId(application, initParams)
        Tracking.setLoginSuccessBusiness(deviceId)
    }

    /**
     * 广告归因回调
     */
    private fun onAttributionResult(code: Int, json: String) {
        // Once attribution is cached, postDeviceIds has gone on with it: a later answer changes
        // nothing, and the date and first-launch flag stay as the first answer left them.
        if (KvStore.getInstance().getString("attribution").isNotEmpty()) return
        // isFirst and the date are written whatever the result code is. Only a 200 response with
        // its info is parsed and cached below.
        KvStore.getInstance().putBoolean("isFirst", true)
                // 记录归因日期，用于判断是否新用户
        KvStore.getInstance().putString("attribution_date", TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")))
        // For a non-200 code, or a body without info, nothing is cached and isGenuine is left as
        // stored. The reports below still run and count the user as 无归因.
        if (code == 200) {
            val bean = GsonUtils.fromJson(json, ReYunBean::class.java)
            if (bean?.info != null) {
                // 缓存归因数据
                KvStore.getInstance().putString("attribution", json)
                // Only non-organic attribution marks the user genuine. Nothing here sets it back
                // to false, so a true stored earlier stays. The preload may now pass its isGenuine
                // check.
                if ("organic" != bean.info.result) {
                    KvStore.getInstance().putBoolean("isGenuine", true)
                    preloadPayWebView()
                }
                KvStore.getInstance().putString("re_yun_info_result", bean.info.result)
            }
        }
        // 上报归因数据
        reportAttribution()
        // 加载开屏广告
        initSplashAd()
        // 广告预加载
        AdPreloader.getInstance().preload(this)
    }

    /**
     * 初始化开屏广告
     */
    private fun initSplashAd() {
        // A loaded ad stops the timer and fills the bar, so navigation waits for dismiss or skip.
        // Error, dismiss and skip all navigate.
        splashAd = SplashAdHelper(this, object : SplashAdHelper.Listener {
            override fun onAdLoaded() {
                countDownTimer?.updateProgress(0)
                countDownTimer?.cancel()
            }

            override fun onAdError() {
                navigateOnUiThread()
            }

            override fun onAdDismiss() {
                navigateOnUiThread()
            }

            override fun onAdSkip() {
                navigateOnUiThread()
            }
        })
        val appId = AdConfig.getAppId()
        // The ad is shown in the splash container, which may be the first binding access and so
        // set the layout.
        splashAd?.loadAd(KvStore.getInstance().getString("oaIdOrImei"), appId, AdConfig.getTimeout(), binding.splashContainer)
    }

    /**
     * 上报广告归因数据
     */
    private fun reportAttribution() {
        // Set first, so the timer's onFinish does not report and create the user a second time.
        attributionReported = true
        val attribution = KvStore.getInstance().getString("attribution")
        channel = if (KvStore.getInstance().getBoolean("isGenuine")) "1" else "2"
        val today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        // onAttributionResult writes attribution_date when the first answer arrives. On that same
        // day the user counts as 新用户, on later days as 老用户, and without cached attribution as 无归因.
        if (attribution.isEmpty()) {
            AnalyticsTracker.trackUserType(CommonApplication.instance, "无归因")
        } else if (today == KvStore.getInstance().getString("attribution_date")) {
            AnalyticsTracker.trackUserType(CommonApplication.instance, "新用户")
        } else {
            AnalyticsTracker.trackUserType(CommonApplication.instance, "老用户")
        }
        val info = GMConfigUserInfoForSegment()
        info.channel = channel
        info.userId = deviceId
        // The mediation SDK gets the channel and device id for segmenting before the user is
        // created.
        GMMediationAdSdk.setUserInfoForSegment(info)
        createUser()
    }

    /**
     * 在 UI 线程跳转下一页
     */
    private fun navigateOnUiThread() {
        // Ad callbacks and the timer both route here, and navigateNext always runs on the UI
        // thread.
        runOnUiThread { navigateNext() }
    }

    private fun navigateNext() {
        // The timer is cancelled first, so its onFinish cannot navigate a second time.
        countDownTimer?.cancel()
        countDownTimer?.updateProgress(0)
        // With launch type 1, a non-genuine user opens MainActivity. A genuine VIP or non-new user
        // opens RealMainActivity. Any other genuine user opens the pay page for their A/B group.
        // Every case then finishes this screen.
        if (launchType == 1) {
            if (KvStore.getInstance().getBoolean("isGenuine")) {
                if (KvStore.getInstance().getBoolean("is_vip") ||
                    KvStore.getInstance().getBoolean("is_not_new_people")
                ) {
                    RealMainActivity.start()
                } else {
                    // Records the pay page entrance for order tracking before it opens.
                    KvStore.getInstance().putString("tracker_order_entrance", PageType.NEW_PEOPLE_PROCESS.label)
                    if (KvStore.getInstance().getBoolean("isStrategyA")) {
                        PayWebViewActivity.start(KvStore.getInstance().getString("isPayUrlA"), "SPLASH")
                    } else {
                        PayWebViewActivity.start(KvStore.getInstance().getString("isPayUrlB"), "SPLASH")
                    }
                }
            } else {
                MainActivity.startMainActivity()
            }
        }
        finish()
    }

    /**
     * 开启 WebView 预热（后台静默加载支付页）
     */
    private fun preloadPayWebView() {
        // The guards run in order: attach only once, only for genuine users, only with both URLs.
        // If pay config comes first and isGenuine is unset, that call returns, and the later call
        // from onAttributionResult attaches.
        if (payPageShown) return
        if (!KvStore.getInstance().getBoolean("isGenuine")) return
        if (KvStore.getInstance().getString("isPayUrlA").isEmpty()) return
        if (KvStore.getInstance().getString("isPayUrlB").isEmpty()) return
        runOnUiThread {
           attachPayWebView()
        }
    }

    private fun attachPayWebView() {
        // 获取预热好的 WebView 并加入容器
        this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        // Takes the instance prepared in initSdks, so the page loads into a warmed-up engine.
        val webView: WebView = WebViewCacheHolder.acquireWebViewInternal(this)
        binding.webContainer.addView(webView)
        // 按策略加载支付页
        if (KvStore.getInstance().getBoolean("isStrategyA")) {
            webView.loadUrl(KvStore.getInstance().getString("isPayUrlA"))
        } else {
            webView.loadUrl(KvStore.getInstance().getString("isPayUrlB"))
        }
        // 标记完成
        payPageShown = true
    }

    /**
     * The ad is released and the timer stopped when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放开屏广告
        splashAd?.destroy()
        // The timeout dies with the screen, so it never reports or navigates from a dead one.
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Page views are tracked only after consent.
        if (AnalyticsTracker.isEnabled && KvStore.getInstance().getBoolean("agreePrivacy")) {
            AnalyticsTracker.trackPage("启动页")
        }
    }

    //屏蔽物理返回按钮
    override fun onBackPressed() {
    }

    /**
     * 倒计时器：更新进度条与加载文字，结束后跳转
     */
    private inner class SplashCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /** 进度 0-100 */
        private var progress = 0f

        /**
         * Passing 0 fills the bar to 100; any other value adds value/3. With 15000 ms at 50 ms
         * ticks there are about 300 ticks of 1/3 each, so the bar nears 100 as the timeout ends.
         */
        fun updateProgress(time: Int) {
            progress = if (time == 0) 100.0f else 1.0f * time / 3 + progress
            binding.progressBar.progress = progress.toInt()
            val string =
                SpannableString(resources.getString(R.string.splash_load) + progress.toInt() + "%")
            // The span starts after the first "载" and ends before "%", so it colors the number. If
            // "载" is absent, indexOf gives -1 and the span starts at 0.
            val start = string.indexOf("载") + 1
            val endLabel = string.indexOf("%")
            // A ClickableSpan with an empty onClick is used only for its draw state: primary
            // color, no underline. LinkMovementMethod and a transparent highlight go with it.
            val color = object : ClickableSpan() {
                override fun onClick(widget: View) {}

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.pri)
                    ds.isUnderlineText = false
                }
            }
            string.setSpan(color, start, endLabel, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            binding.tvProgress.movementMethod = LinkMovementMethod.getInstance()
            binding.tvProgress.highlightColor = Color.TRANSPARENT
            binding.tvProgress.text = string
        }

        /**
         * Ticks do nothing once the activity is finishing.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (!isFinishing) {
                updateProgress(1)
            }
        }

        /**
         * Timeout: the bar is filled unless the activity is finishing, the reports run only if no
         * attribution path has run them, and then the screen navigates.
         */
        override fun onFinish() {
            if (!isFinishing) {
                updateProgress(0)
            }
            // On timeout createUser is still sent if attribution never arrived, and only then.
            if (!attributionReported) reportAttribution()
            navigateOnUiThread()
        }
    }

    companion object {

    }

}
