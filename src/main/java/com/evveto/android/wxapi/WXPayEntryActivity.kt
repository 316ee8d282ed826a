/*
 * Starts a payment through the WeChat Open SDK and receives its pay callbacks. onCreate builds the
 * IWXAPI with the app id from KvStore and hands the launching intent to handleIntent. If WeChat is
 * installed, it then sends a PayReq built from the JSON in the params extra, or from
 * pendingParams, and otherwise closes. onNewIntent sends later intents to the same handler. onResp
 * posts the pay error code on the event bus and finishes.
 */
package com.evveto.android.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evveto.common.model.PayResultEvent
import eventbus.EventBusCore
import eventbus.EventBusProvider
import org.json.JSONException
import org.json.JSONObject
import storage.KvStore
import util.ToastHelper

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null

    /**
     * Fallback payment JSON that onCreate uses when the intent has no params extra.
     */
    private var pendingParams: String? = null

    companion object{
        const val PAY_CODE_KEY="wxPayCode"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The app id is read from KvStore here and again in pay(), so both must see the same
        // "wx_app_id" value.
        wxApi = WXAPIFactory.createWXAPI(this, KvStore.getInstance().getString("wx_app_id"), true)
        // handleIntent passes any SDK request or response in this intent to onReq or onResp before
        // the payment branch runs.
        wxApi?.handleIntent(intent, this)

        if (wxApi!!.isWXAppInstalled) {
            val params = intent.getStringExtra("params")
            if (params != null) {
                pay(params)
            } else if (pendingParams != null) {
                pay(pendingParams!!)
            } else {
                finish()
            }
        } else {
            ToastHelper.show("抱歉，您未安装微信")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent rather than the one that created
        // the activity.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(request: BaseReq?) {

    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are handled, and other types leave the activity open. errCode follows
        // the SDK's codes, for example 0 for success and -2 when the user cancels.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //在支付回调
            // Subscribers receive the SDK error code, keyed by the PayResultEvent class name.
            EventBusProvider.provide(EventBusCore::class.java)
                .postEvent(PayResultEvent::class.java.name, PayResultEvent(resp.errCode), 0L)
            finish()
        }
    }

    /**
     * Copies the JSON fields partnerid, prepayid, package, noncestr, timestamp and sign onto the
     * PayReq. optString does not throw on missing keys, so only JSON that cannot be parsed reaches
     * the catch.
     */
    private fun pay(json: String) {
        try {
            val obj = JSONObject(json)
            val request = PayReq()
            request.appId = KvStore.getInstance().getString("wx_app_id")
            request.partnerId = obj.optString("partnerid")
            request.prepayId = obj.optString("prepayid")
            request.packageValue = obj.optString("package")
            request.nonceStr = obj.optString("noncestr")
            request.timeStamp = obj.optString("timestamp")
            request.sign = obj.optString("sign")
            // When sendReq succeeds the activity stays open until onResp finishes it. When it
            // fails, the activity closes here.
            if (!wxApi!!.sendReq(request)) {
                finish()
            }
        } catch (e: JSONException) {
            finish()
            e.printStackTrace()
        }
    }


}
