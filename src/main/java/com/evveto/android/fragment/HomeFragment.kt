/*
 * Home screen where each of four tiles opens the camera in one recognition mode. A tap stores the
 * mode's CodeType code in CodeTypeStore, starts CameraActivity, logs an analytics event and saves
 * a title under the result_title_fake key. CameraActivity.start takes no arguments, so the mode is
 * carried only by the stored value.
 */
package com.evveto.android.fragment

import analytics.EventTracker
import android.view.View
import appbinding.FragmentHomeBinding
import base.BaseFragment
import com.evveto.android.R
import com.evveto.android.activity.CameraActivity
import delegate.viewBinding
import app.enums.CodeType
import realutils.CodeTypeStore
import storage.KvStore

class HomeFragment : BaseFragment(R.layout.fragment_home), View.OnClickListener {
    private val binding by viewBinding(FragmentHomeBinding::bind)

    /**
     * This fragment is the single listener for all four tiles, and onClick tells them apart by
     * view id.
     */
    override fun initView() {
        binding.tvBusinessId.setOnClickListener(this)
        binding.tvProductId.setOnClickListener(this)
        binding.tvMoneyId.setOnClickListener(this)
        binding.tvHotId.setOnClickListener(this)
    }

    override fun initData() {

    }

    /**
     * The branches differ only in the CodeType, the event label and the title string. In each one
     * the title is written after the camera start call returns.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_business_id ->{
                openCamera(CodeType.BUSINESS_CODE.code)
                EventTracker.track("营业执照加载动画")
                KvStore.getInstance().putString("result_title_fake","营业执照")
            }
            R.id.tv_product_id ->{
                openCamera(CodeType.GOODS_CODE.code)
                EventTracker.track("商品识别加载动画")
                KvStore.getInstance().putString("result_title_fake","商品识别")
            }
            R.id.tv_money_id ->{
                openCamera(CodeType.MONEY_CODE.code)
                EventTracker.track("货币识别加载动画")
                KvStore.getInstance().putString("result_title_fake","货币识别")
            }
            R.id.tv_hot_id ->{
                openCamera(CodeType.HOT_CODE.code)
                EventTracker.track("热量识别加载动画")
                KvStore.getInstance().putString("result_title_fake","热量识别")
            }
        }
    }

    /**
     * The code is stored before the activity is started, so it is already in place when start is
     * called.
     */
    fun openCamera(codeType: Int){
        CodeTypeStore.setCodeType(codeType)
        CameraActivity.start()
    }

}
