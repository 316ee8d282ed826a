/*
 * Builds the home list in code from a fixed list of entries. Two tabs switch between the home
 * scroll and a mine fragment that is added on first use. A RefreshUserInfoEvent with refresh true
 * sends a new create-user request through SplashViewModel. A successful answer is saved to KvStore
 * as user_info and is_vip, and then a RefreshMineEvent is posted so the mine tab reads them.
 */
package com.evveto.app_real.activity

import eventbus.EventBusCore
import eventbus.EventBusProvider
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.enums.CodeType
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.evveto.app_real.R
import com.evveto.app_real.mine.RealMineFragment
import com.evveto.app_real.model.RealHomeModel
import com.evveto.app_real.model.event.RefreshMineEvent
import com.evveto.app_real.model.event.RefreshUserInfoEvent
import com.evveto.common.model.CreateUserReq
import com.evveto.common.ui.base.BaseActivity
import com.jxzy.task.Manager
import realutils.CodeTypeStore
import storage.KvStore
import viewmodel.SplashViewModel

/**
 * The paid side's home: one entry per scan type, each storing its code type and opening the
 * camera; the mine tab shows RealMineFragment. When the user's information changes on the server
 * (a payment, a cancel), it asks the server for this device's user again and redraws the mine tab.
 */
class RealMainActivity : BaseActivity() {

    companion object {
        /**
         * Text colour of the selected tab; the other tab's text is grey.
         */
        private val SELECTED = Color.parseColor("#FF1DC67F")

        fun start() {
            ActivityUtils.startActivity(RealMainActivity::class.java)
        }
    }

    // Each entry with the code type it stores; the section header stores none.
    private val entries = listOf(
        RealHomeModel(sectionTitle = "扫描工具") to 0,
        RealHomeModel("文档扫描", R.drawable.real_home_doc_scan, backgroundTipStr = "自动裁边 · 单页/多页",
            activity = RealCameraActivity::class.java) to CodeType.ONE_CODE.code,
        RealHomeModel("证件扫描", R.drawable.real_home_id_card, backgroundTipStr = "身份证正反面",
            activity = RealCameraActivity::class.java) to CodeType.TWO_CODE.code,
        RealHomeModel("拍照翻译", R.drawable.real_home_translate, backgroundTipStr = "20 种语言互译",
            activity = RealCameraActivity::class.java) to CodeType.THREE_CODE.code,
        RealHomeModel("提取文字", R.drawable.real_home_text, backgroundTipStr = "图片转文字",
            activity = RealCameraActivity::class.java) to CodeType.FOUR_CODE.code
    )

    private val viewModel by viewModels<SplashViewModel>()
    /**
     * Null until the mine tab is first chosen; after that the same fragment is reused.
     */
    private var mineFragment: RealMineFragment? = null
    private lateinit var homeView: View
    private lateinit var mineContainer: View
    private lateinit var tabHome: TextView
    private lateinit var tabMine: TextView

    override fun initView() {
        setContentView(R.layout.activity_real_main)
        val list = ActivityCompat.requireViewById<LinearLayout>(this, R.id.realHomeList)
        entries.forEach { (model, type) -> list.addView(entryView(list, model, type)) }
        homeView = ActivityCompat.requireViewById(this, R.id.realHomeScroll)
        mineContainer = ActivityCompat.requireViewById(this, R.id.realMineContainer)
        tabHome = ActivityCompat.requireViewById(this, R.id.realTabHome)
        tabMine = ActivityCompat.requireViewById(this, R.id.realTabMine)
        tabHome.setOnClickListener { showMine(false) }
        tabMine.setOnClickListener { showMine(true) }
        // This runs after the four views are found, because showMine reads them and an unset
        // lateinit field would throw. The screen opens on the home tab without creating the mine
        // fragment.
        showMine(false)
    }

    override fun initData() {
        // Observed from the CREATED state on the main dispatcher. An event whose refresh is false
        // is ignored.
        EventBusProvider.provide(EventBusCore::class.java)
            .observeEvent(this, RefreshUserInfoEvent::class.java.name,
                Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { event: RefreshUserInfoEvent ->
                if (event.refresh) viewModel.createUser(userReq())
            }
        // Stored as the splash stores it, then the mine tab shows it.
        viewModel.userInfo.observe(this) {
            // A failed answer stores nothing and posts no event, so the mine tab keeps showing the
            // old state.
            if (it.succ) {
                KvStore.getInstance().putObject("user_info", it.data)
                // isMember must be exactly "1" to store true; "0" or null stores false.
                KvStore.getInstance().putBoolean("is_vip", "1" == it.data.isMember)
                EventBusProvider.provide(EventBusCore::class.java)
                    .postEvent(RefreshMineEvent::class.java.name, RefreshMineEvent(), 0L)
            }
        }
    }

    /** The splash's create-user request for this device; the server finds the user it made then. */
    private fun userReq(): CreateUserReq {
        val kv = KvStore.getInstance()
        val deviceId = Manager.getInstance().deviceId
        val result = kv.getString("re_yun_info_result")
        // channel is "1" when isGenuine is set, else "2". An empty or "organic" attribution result
        // becomes the default label. The device id fills the sim slot only when it differs from
        // the Android ID. Example: a genuine device with result "organic" on strategy A gives
        // channel "1", the default label and abType "A".
        return CreateUserReq("065", deviceId, if (kv.getBoolean("isGenuine")) "1" else "2",
            DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel(), "安卓" + DeviceUtils.getSDKVersionName(), "V1.0.1",
            if (result.isNotEmpty() && "organic" != result) result else "自然量",
            if (deviceId != DeviceUtils.getAndroidID()) deviceId else "", DeviceUtils.getAndroidID(),
            if (kv.getBoolean("isStrategyA", false)) "A" else "B")
    }

    private fun entryView(parent: LinearLayout, model: RealHomeModel, type: Int): View {
        // A section header becomes a plain black 16 sp title with no click listener, so its paired
        // type 0 is never stored.
        if (model.isSection) {
            return TextView(this).apply {
                text = model.sectionTitle
                textSize = 16f
                setTextColor(Color.BLACK)
            }
        }
        // The item is inflated against the list so its layout params apply, but it is not
        // attached; the caller adds it.
        val view = LayoutInflater.from(this).inflate(R.layout.item_real_home, parent, false)
        ViewCompat.requireViewById<ImageView>(view, R.id.ivRealHomeBg).setImageResource(model.background)
        ViewCompat.requireViewById<TextView>(view, R.id.tvRealHomeTitle).text = model.title
        ViewCompat.requireViewById<TextView>(view, R.id.tvRealHomeTip).text = model.backgroundTipStr
        // Every scan entry opens RealCameraActivity, so the stored code type is all that tells
        // them apart.
        view.setOnClickListener {
            CodeTypeStore.setCodeType(type)
            startActivity(Intent(this, model.activity))
        }
        return view
    }

    private fun showMine(mine: Boolean) {
        // commitNow adds the fragment at once, before its container is made visible below.
        if (mine && mineFragment == null) {
            mineFragment = RealMineFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.realMineContainer, it).commitNow()
            }
        }
        // Exactly one of the two panes is visible. Going back home only hides the mine fragment;
        // it is not removed.
        homeView.visibility = if (mine) View.GONE else View.VISIBLE
        mineContainer.visibility = if (mine) View.VISIBLE else View.GONE
        tabHome.setTextColor(if (mine) Color.GRAY else SELECTED)
        tabMine.setTextColor(if (mine) SELECTED else Color.GRAY)
    }
}
