/*
 * Profile screen whose four rows each open another screen: personalisation settings, the privacy
 * agreement, the service agreement or the about page. One listener handles every row and
 * dispatches on view id.
 */
package com.evveto.android.fragment

import android.view.View
import appbinding.FragmentMineBinding
import base.BaseFragment
import com.evveto.android.R
import com.evveto.android.activity.IndividuationActivity
import com.evveto.common.activity.AboutActivity
import com.evveto.common.activity.PrivacyActivity
import delegate.viewBinding

class MineFragment : BaseFragment(R.layout.fragment_mine), View.OnClickListener {
    private val binding by viewBinding(FragmentMineBinding::bind)

    override fun initView() {
        binding.myPhotoAlbumId.setOnClickListener(this)
        binding.clPrivacyAgreementId.setOnClickListener(this)
        binding.clServiceAgreementId.setOnClickListener(this)
        binding.clAboutId.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.my_photo_album_id -> {
                IndividuationActivity.startSettingsActivity()
            }
            R.id.cl_privacy_agreement_id -> {//隐私服务协议
                // The privacy row passes 0 here and the service row passes 1, and that value is
                // the only difference between the two calls. requireActivity throws if the
                // fragment is not attached.
                PrivacyActivity.start(0,requireActivity())

            }
            R.id.cl_service_agreement_id ->{//用户服务协议
                PrivacyActivity.start(1,requireActivity())
            }
            R.id.cl_about_id -> {//关于我们
                AboutActivity.start()
            }
        }
    }
}
