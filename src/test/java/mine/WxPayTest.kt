/*
 * Tests WXPayEntryActivity with the WeChat OpenSDK running for real, setting up only what the SDK
 * checks on the device. Without WeChat installed the activity toasts and finishes during setup.
 * After installWeChat, the pay request intent carries the app id from ConfigStore and the prepay
 * and partner ids from the params extra. weChatAnswer builds the reply intent, and delivering it
 * through newIntent must post a PayResultEvent with the same errCode on the event bus and finish
 * the activity.
 */
package mine

import eventbus.EventBusCore
import eventbus.EventBusProvider
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.activity.ComponentActivity
import kotlinx.coroutines.Dispatchers
import com.evveto.android.wxapi.WXPayEntryActivity
import com.evveto.common.CommonApplication
import com.evveto.common.model.PayResultEvent
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import storage.ConfigStore

/** WXPayEntryActivity with the served WeChat OpenSDK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonApplication::class)
class WxPayTest {

    /**
     * The activity reads the pay request from this params JSON; only prepayid and partnerid are
     * compared below.
     */
    private fun payIntent() = Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
        .putExtra("params", """{"partnerid":"1900000109","prepayid":"wx201","package":"Sign=WXPay",
            "noncestr":"5K82","timestamp":"1412000000","sign":"C380"}""")

    @Test
    fun withoutWeChatToastsAndCloses() {
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java, payIntent()).setup().get()
        // Without the WeChat package installed, the toast and finish both happen within setup.
        assertEquals("抱歉，您未安装微信", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paysWithParamsAndPostsTheResponse() {
        installWeChat()
        val appId = ConfigStore.getInstance().getConfig("wx_app_id")
        val controller = Robolectric.buildActivity(WXPayEntryActivity::class.java, payIntent()).setup()
        // The outgoing pay request is read from the application's queue of started activities.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Checked non-empty so the next assertion cannot pass on two empty ids.
        assertTrue(appId.isNotEmpty())
        assertEquals(appId, sent.getStringExtra("_wxapi_payreq_appid"))
        assertEquals("wx201", sent.getStringExtra("_wxapi_payreq_prepayid"))
        assertEquals("1900000109", sent.getStringExtra("_wxapi_payreq_partnerid"))

        val received = ArrayList<PayResultEvent>()
        // A started ComponentActivity owns the observer, and the bus delivers to it only while its
        // lifecycle is at least STARTED.
        val observer = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        EventBusProvider.provide(EventBusCore::class.java).observeEvent(observer, PayResultEvent::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, false) { e: PayResultEvent -> received.add(e) }
        // newIntent hands the reply to the running activity; errCode -2 must reach the event
        // unchanged.
        controller.newIntent(weChatAnswer(PayResp().apply { errCode = -2 }))
        // Idling the main looper runs the delivery queued on Dispatchers.Main before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(-2), received.map { it.errCode })
        assertTrue(controller.get().isFinishing)
    }

    /** WeChat as the SDK checks it: its package, signature and pay entry. */
    private fun installWeChat() {
        // The signature is read from the SDK by reflection, so the installed package passes its
        // signature check without copying the value here.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        val info = PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayUI") }
            }
        }
        // The package manager shadow then reports this package to the SDK as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** The intent WeChat sends back with a response, checksummed as the SDK verifies it. */
    private fun weChatAnswer(resp: PayResp): Intent {
        // The checksum comes from a static SDK method called by reflection with the same content,
        // SDK version and package that the extras below carry, so the two agree.
        val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getDeclaredMethod("a", String::class.java, Int::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, "resp", 1, "com.tencent.mm") as ByteArray
        // toBundle writes the response fields, errCode included, into the extras that the activity
        // passes on to the SDK.
        return Intent().putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "resp")
            .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", checksum)
    }
}
