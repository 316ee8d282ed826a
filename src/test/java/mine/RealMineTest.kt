/*
 * Tests the paid app's mine tab against a StubServer: the subscribe labels, opening the pay page,
 * refreshing after a PayResultEvent, cancelling a membership through a confirm dialog, and the
 * rows that open other pages. member puts a user into the server's users map under a key holding
 * the device id, and signs them in on the device through KvStore and the Manager ids, so the
 * fragment's requests find that user. A fresh server is started for each test instance and stopped
 * after the test.
 */
package mine

import eventbus.EventBusCore
import eventbus.EventBusProvider
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.lang.LegalUrls
import com.evveto.app_real.R
import com.evveto.app_real.activity.PayWebViewActivity
import com.evveto.app_real.activity.RealCommonWebActivity
import com.evveto.app_real.activity.RealMainActivity
import com.evveto.app_real.mine.RealMineFragment
import com.evveto.app_real.order.activity.RealBoughtOrderActivity
import com.evveto.common.CommonApplication
import com.evveto.common.activity.AboutActivity
import com.evveto.common.activity.PrivacyActivity
import com.evveto.common.model.PayResultEvent
import com.evveto.common.model.UserInfoModel
import com.jxzy.task.Manager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import storage.ConfigStore
import storage.KvStore
import stubs.server.AppEndpoints
import stubs.server.StubServer
import java.time.Duration

/** The paid side's mine tab, paying and cancelling. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonApplication::class)
class RealMineTest {

    /**
     * Declaration order matters: the server and ConfigStore exist before RealMainActivity is built
     * below.
     */
    private val server = StubServer.start(0).pointApp().also { ConfigStore.getInstance() }
    private val host = Robolectric.buildActivity(RealMainActivity::class.java).setup().get()
    /**
     * Set by showMine, since the fragment exists only after its tab is clicked.
     */
    private lateinit var mine: RealMineFragment

    @After
    fun stop() = server.stop()

    private fun showMine() {
        host.findViewById<View>(R.id.realTabMine)!!.performClick()
        // single() fails unless exactly one fragment is attached after switching to the mine tab.
        mine = host.supportFragmentManager.fragments.single() as RealMineFragment
    }

    private fun text(id: Int) = mine.requireView().findViewById<TextView>(id)!!.text.toString()

    private fun click(id: Int) = mine.requireView().findViewById<View>(id)!!.performClick()

    /** A member that the server created, signed in on this device; [stored]: as the splash stored it. */
    private fun member(stored: Boolean = true): AppEndpoints.User {
        val user = AppEndpoints.User().apply { userId = "10001"; isMember = "1"; invalidTime = "2027-01-31 23:59:59" }
        // The key ends in the device id that Manager is given below.
        server.app.users["065/dev-1"] = user
        if (stored) {
            // With stored false, KvStore still says non-member, so only a fetch from the server
            // can show membership.
            KvStore.getInstance().putObject("user_info", UserInfoModel(user.userId, "1", user.invalidTime))
            KvStore.getInstance().putBoolean("is_vip", true)
        }
        Manager.getInstance().deviceId = "dev-1"
        Manager.getInstance().uuid = "10001"
        return user
    }

    @Test
    fun nonMemberSubscribesAndPaidPageRefreshesTheLabels() {
        // The strategy flag and its pay URL decide which page the subscribe button opens.
        KvStore.getInstance().putBoolean("is_vip", false)
        KvStore.getInstance().putBoolean("isStrategyA", true)
        KvStore.getInstance().putString("isPayUrlA", server.url() + "page/pay_a")
        showMine()
        assertEquals("立即订阅", text(R.id.tvOpenVip))
        assertEquals("解锁所有功能，永久纯净无广告", text(R.id.tvVipTip))

        click(R.id.tvOpenVip)
        val pay = started(host, PayWebViewActivity::class.java)
        assertEquals(server.url() + "page/pay_a", pay.webView.url)
        assertEquals("我的页面", KvStore.getInstance().getString("tracker_order_entrance"))

        member(stored = false)                                  // the server makes the user a member once paid
        // errCode 0 on the bus must finish the pay page and refresh the labels from the server,
        // which await waits for.
        EventBusProvider.provide(EventBusCore::class.java).postEvent(PayResultEvent::class.java.name, PayResultEvent(0), 0L)
        await { text(R.id.tvOpenVip) == "解除签约" }
        assertEquals(true, pay.isFinishing)
        assertEquals("解除签约", text(R.id.tvOpenVip))
        // The tab shows only the date part of invalidTime.
        assertEquals("到期时间：2027-01-31", text(R.id.tvVipTip))
    }

    @Test
    fun anUnknownUserIsRefusedAndAMemberCancelsThroughTheServer() {
        val user = member()
        showMine()
        // An unknown uuid makes the server refuse the cancel, which shows as a failure toast.
        Manager.getInstance().uuid = "99999"
        cancel()
        awaitToast("解除失败")

        Manager.getInstance().uuid = "10001"
        // Runs main-looper work due within the next second before the second attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cancel()
        awaitToast("操作成功")
        // The server changed the same user object kept in its map, so the change is visible here.
        assertEquals("0", user.isMember)
        await { text(R.id.tvOpenVip) == "立即订阅" }
        assertEquals("立即订阅", text(R.id.tvOpenVip))
        assertEquals("解锁所有功能，永久纯净无广告", text(R.id.tvVipTip))
    }

    private fun cancel() {
        click(R.id.tvOpenVip)
        // idle lets the dialog fragment commit so it can be found under the SplashDialog tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("SplashDialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.tvDialogConfirm)!!.performClick()
    }

    /**
     * Waits for the toast, then asserts so a timeout fails showing the expected text.
     */
    private fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }
        .also { assertEquals(text, ShadowToast.getTextOfLatestToast()) }

    @Test
    fun rowsOpenTheirPages() {
        member()
        showMine()
        // Connect, privacy and service all open PrivacyActivity and differ only by URL.
        for ((row, url) in listOf(R.id.clConnect to LegalUrls.getServiceUrl(),
            R.id.clPrivacy to LegalUrls.privacyPolicyUrl, R.id.clService to LegalUrls.userAgreementUrl)) {
            click(row)
            assertEquals(url, started(host, PrivacyActivity::class.java).webView.url)
        }
        click(R.id.clRefund)
        // The refund page comes from the stub server rather than from LegalUrls.
        assertEquals(server.url() + "page/refund", started(host, RealCommonWebActivity::class.java).webView.url)
        click(R.id.clOrder)
        val order = started(host, RealBoughtOrderActivity::class.java).findViewById<TextView>(R.id.tvOrderExpiry)!!
        // The order page shows invalidTime in full, unlike the date-only label of the mine tab.
        assertEquals("到期时间：2027-01-31 23:59:59", order.text.toString())
        click(R.id.clAbout)
        started(host, AboutActivity::class.java)
    }
}
