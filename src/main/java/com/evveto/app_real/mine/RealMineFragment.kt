/*
 * Shows the user's profile screen: subscription status, an avatar and rows that open policy pages,
 * order history, a refund page and an about screen. initView wires the click handlers and loads
 * the avatar. initData subscribes to RefreshMineEvent and to the view model's cancellation result.
 * refreshVip redraws the subscription area from VipUtils and the stored user_info, and runs on
 * every resume and on each RefreshMineEvent. The subscribe button either opens a confirm dialog
 * whose confirm calls viewModel.cancelRight, or opens a payment web page.
 */
package com.evveto.app_real.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import base.BaseFragment
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import kotlinx.coroutines.Dispatchers
import com.jxzy.task.Manager
import com.jxzy.task.api.models.BindUserWechatReq
import com.evveto.app_real.R
import com.evveto.app_real.activity.PayWebViewActivity
import com.evveto.app_real.activity.RealCommonWebActivity
import com.evveto.app_real.databinding.RealFragmentMineBinding
import com.evveto.app_real.model.RealMineViewModel
import com.evveto.app_real.model.event.RefreshMineEvent
import com.evveto.app_real.model.event.RefreshUserInfoEvent
import com.evveto.app_real.order.activity.RealBoughtOrderActivity
import com.evveto.common.activity.AboutActivity
import com.evveto.common.activity.PrivacyActivity
import com.evveto.common.model.UserInfoModel
import app.enums.PageType
import storage.KvStore
import utils.TipUtils
import utils.VipUtils
import eventbus.EventBusCore
import eventbus.EventBusProvider
import dialog.ConfirmDialog
import delegate.viewBinding

class RealMineFragment : BaseFragment(R.layout.real_fragment_mine), View.OnClickListener {

    val TAG = "RealMineFragment"
    private val binding by viewBinding(RealFragmentMineBinding::bind)
    private val viewModel by viewModels<RealMineViewModel>()
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // The pay button gets its own debouncing listener; the other rows share this fragment's
        // onClick, which dispatches on view id.
        binding.tvOpenVip.setOnClickListener(PayClickListener(binding.tvOpenVip, this))
        binding.clConnect.setOnClickListener(this)
        binding.clPrivacy.setOnClickListener(this)
        binding.clService.setOnClickListener(this)
        binding.clOrder.setOnClickListener(this)
        binding.clRefund.setOnClickListener(this)
        binding.clAbout.setOnClickListener(this)
        // 加载头像
        val avatarView = binding.ivAvatar
        // Coil enqueues the request asynchronously, circle-cropping the bundled mipmap into the
        // avatar view.
        val imageLoader = Coil.imageLoader(avatarView.context)
        val requestBuilder = ImageRequest.Builder(avatarView.context).data(R.mipmap.ic_avatar).target(avatarView)
        requestBuilder.transformations(CircleCropTransformation())
        requestBuilder.scale(Scale.FILL)
        imageLoader.enqueue(requestBuilder.build())
    }
    @SuppressLint("CheckResult")
    override fun initData() {
        //监听内部跟新vip状态
        EventBusProvider.provide(EventBusCore::class.java)
            .observeEvent(this, RefreshMineEvent::class.java.name,
                Lifecycle.State.STARTED, Dispatchers.Main.immediate,false){ _: RefreshMineEvent ->
                refreshVip()
            }
        //静默注销
        //监听静默注销结果
        viewModel.cancelInfoLiveData.observe(this){rsp->
            if(rsp.succ&&rsp.data){
                // Posting RefreshUserInfoEvent with zero delay lets other subscribers reload user
                // info after the cancellation.
                EventBusProvider.provide(EventBusCore::class.java)
                    .postEvent(RefreshUserInfoEvent::class.java.name, RefreshUserInfoEvent(true), 0L)
                TipUtils.showSuccess()
            }else{
                TipUtils.showError("解除失败")
            }
        }
    }
    /**
     * 更新vip信息
     */
    @SuppressLint("SetTextI18n")
    private fun refreshVip(){
        if(VipUtils.isVip()){
            val userInfo = KvStore.getInstance()
                .getObject("user_info",
                    UserInfoModel::class.java)
            if(userInfo!=null){
                // Keeps only the text before the first space, so "day time" becomes "day".
                var expiredTime = userInfo.getInvalidTime()
                val split = expiredTime?.split(" ")
                if (split != null) {
                    expiredTime = split[0]
                }
                binding.tvVipTip.text = "到期时间：$expiredTime"
            }
            // This label marks the button as cancelling the subscription; PayClickListener checks
            // VipUtils.isVip again at click time to pick the same branch.
            binding.tvOpenVip.text = "解除签约"
            if(binding.ivVipTag.visibility!=View.VISIBLE){
                binding.ivVipTag.visibility = View.VISIBLE
            }
        }else{
            binding.tvVipTip.text ="解锁所有功能，永久纯净无广告"
            binding.tvOpenVip.text  = "立即订阅"
            if(binding.ivVipTag.visibility==View.VISIBLE){
                binding.ivVipTag.visibility = View.GONE
            }
        }
    }
    /**
     * Built when the user is a subscriber. Confirming sends a BindUserWechatReq with an empty code
     * plus the device id, app code and user id; the outcome comes back through cancelInfoLiveData,
     * which initData observes. Dismissing does nothing.
     */
    class CancelRightConfirm(private val fragment: RealMineFragment):ConfirmDialog.OnDialogClickListener{

        override fun onConfirm() {
            val req = BindUserWechatReq()
            req.deviceId = Manager.getInstance().getDeviceId()
            req.code = ""
            req.appCode =Manager.getInstance().getAppCode()
            req.setUserId(Manager.getInstance().getUuid())
            fragment.viewModel.cancelRight(req)
        }

        override fun cancel() {

        }

    }
    /**
     * Disables the button on each click and posts a runnable that re-enables it 1000 ms later, so
     * repeated taps within that second are ignored.
     */
    class PayClickListener(private val button: View,private val fragment: RealMineFragment): View.OnClickListener{
        class ReenableClickRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true // 重新启用按钮点击事件
            }
        }
        override fun onClick(view: View?) {
            button.isClickable = false
            //这里判断是解除签约还是立即签约
            if(VipUtils.isVip()){
                ConfirmDialog(CancelRightConfirm(fragment)).show(fragment.requireFragmentManager(),"SplashDialog")
            }else{
                // Records this page's label as the order entrance before the payment page opens.
                KvStore.getInstance().putString(
                    "tracker_order_entrance", PageType.MINE.label)
                // The stored isStrategyA flag picks which stored payment URL is loaded, A when
                // true and B otherwise.
                if (KvStore.getInstance().getBoolean("isStrategyA")) {
                    PayWebViewActivity.start(KvStore.getInstance().getString("isPayUrlA"))
                } else {
                    PayWebViewActivity.start(KvStore.getInstance().getString("isPayUrlB"))
                }
            }
            // Re-enabling runs on both branches, including when the confirm dialog is shown.
            button.postDelayed(ReenableClickRunnable(button), 1000L)
        }
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.clConnect->{
                // PrivacyActivity receives 2, 0 and 1 for these three rows.
                PrivacyActivity.start(2, this.requireActivity())
            }
            R.id.clPrivacy->{
                PrivacyActivity.start(0, this.requireActivity())
            }
            R.id.clService->{
                PrivacyActivity.start( 1, this.requireActivity())
            }
            R.id.clOrder->{
                RealBoughtOrderActivity.start()
            }
            R.id.clRefund->{
                // The refund page URL is read from storage on each click.
                RealCommonWebActivity.start(
                    "退款服务",
                    KvStore.getInstance().getString("refund_url")
                )
            }
            R.id.clAbout->{
                startActivity(Intent(requireContext(), AboutActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume updates the subscription area after the user returns from the
        // payment or cancellation flow on another screen.
        refreshVip()
    }
}
