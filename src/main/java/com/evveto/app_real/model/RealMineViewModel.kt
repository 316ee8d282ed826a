/*
 * Serializes a BindUserWechatReq into a JSON body, sends it to the cancel-rights endpoint and
 * publishes the response through cancelInfoLiveData.
 */
package com.evveto.app_real.model

import androidx.lifecycle.MutableLiveData
import api.RealApi
import com.blankj.utilcode.util.GsonUtils
import com.jxzy.task.api.models.BindUserWechatReq
import com.evveto.common.api.base.BaseResponse
import http.ApiClient
import network.JsonBody
import viewmodel.BaseViewModel

/**
 * 实境个人中心 页面
 */
class RealMineViewModel : BaseViewModel() {

    //注销权益结果 返回注销结果Bean
    val cancelInfoLiveData = MutableLiveData<BaseResponse<Boolean>>()

    //注销权益接口
    fun cancelRight(cancelRightReq: BindUserWechatReq) {
        // The block, the target LiveData and loading = false are all handed to BaseViewModel's
        // launch.
        launch({
            // Gson turns the request object into JSON text before it is wrapped as the body.
            val cancelRightRequestBody = JsonBody.create(GsonUtils.toJson(cancelRightReq))
            ApiClient.create(RealApi::class.java).cancelRight(cancelRightRequestBody)
        },cancelInfoLiveData,loading = false)
    }

}
