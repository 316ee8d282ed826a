/*
 * Covers SplashActivity's start-up path against StubServer running in the same process. It checks
 * the consent dialog, user creation and login, attribution, and choosing the next screen by
 * channel, membership and strategy. It also covers the relaunch after time in background. Server
 * replies arrive on other threads, so until polls a condition while advancing the main looper and
 * sleeping in real time. Attribution outcomes are steered with system properties cleared in
 * stopServer, server settings through server.app.profiles, and users the server keeps in
 * server.app.users.
 */
package launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.evveto.common.R
import com.evveto.android.activity.MainActivity
import com.evveto.android.activity.SplashActivity
import com.evveto.app_real.activity.PayWebViewActivity
import com.evveto.app_real.activity.RealMainActivity
import com.evveto.common.model.UserInfoModel
import com.jxzy.task.Manager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import storage.KvStore
import stubs.server.StubServer
import java.time.Duration

/** Consent, routing and server calls, back from background; the stand-in server runs in-process. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * A new server per test on a free port; pointApp directs the app's calls to it.
     */
    private lateinit var server: StubServer
    private val kv get() = KvStore.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun startServer() { server = StubServer.start(0).pointApp() }

    /**
     * Clears the attribution overrides so one test's setting cannot carry into the next.
     */
    @After fun stopServer() { server.stop(); System.clearProperty("reyun.result"); System.clearProperty("reyun.code") }

    /** Lets the main looper run, its clock keeping pace with real time (the server answers on other threads). */
    private fun <T> until(done: () -> T?): T {
        // Up to 400 rounds of 50 ms looper time plus 50 ms of sleep, which is about 20 s of real
        // time before it fails.
        repeat(400) {
            done()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun splash(intent: Intent? = null) = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /**
     * Clicks a view by id inside the SplashDialog fragment; the cast fails if the dialog is not
     * shown.
     */
    private fun tap(splash: SplashActivity, id: Int) =
        (splash.supportFragmentManager.findFragmentByTag("SplashDialog") as DialogFragment).requireView().findViewById<View>(id)!!.performClick()

    /**
     * Waits for the next started activity and consumes it.
     */
    private fun nextScreen() = until { shadowOf(app).nextStartedActivity }

    private fun Intent.opens(activity: Class<out Activity>) = assertEquals(activity.name, component!!.className)

    @Test fun firstRunAsksConsent_declineCloses_agreeLoads() {
        val declined = splash()
        tap(declined, R.id.tvPrivacyCancel)
        // Declining closes the splash and stores no agreement.
        assertTrue(declined.isFinishing)
        assertFalse(kv.getBoolean("agreePrivacy"))

        val agreed = splash()
        tap(agreed, R.id.tvPrivacyAgree)
        assertTrue(kv.getBoolean("agreePrivacy"))
        // Agreeing stores the flag and a device id at once.
        assertTrue(kv.getString("oaIdOrImei").isNotEmpty())
        // The progress text fills in later as loading proceeds, and it must read as a percentage.
        val progress = until { agreed.findViewById<TextView>(R.id.tvProgress)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertTrue(progress, progress.matches(Regex("正在加载\\d+%")))
        // a later start asks no more
        assertNull(splash().supportFragmentManager.findFragmentByTag("SplashDialog"))
    }

    @Test fun organicUserIsCreatedLoggedInAndOpensMain() {
        val first = splash()
        tap(first, R.id.tvPrivacyAgree)
        nextScreen().opens(MainActivity::class.java)
        // single() fails unless exactly one user was created on the server.
        val user = server.app.users.values.single()
        assertEquals(kv.getString("oaIdOrImei"), user.deviceId)
        // An organic user gets channel "2" and the organic ad channel. Its id is saved in
        // user_info and handed to Manager.
        assertEquals("2", user.channel)
        assertEquals("自然量", user.adChannel)
        assertEquals(user.userId, kv.getObject("user_info", UserInfoModel::class.java)!!.userId)
        assertEquals(user.userId, Manager.getInstance().uuid)
        // The strategy B pay URL is stored from this server even for an organic user.
        assertEquals(server.url() + "page/pay_b", kv.getString("isPayUrlB"))
    }

    @Test fun laterStartGoesOnWithTheCachedAttributionOnce_asAnOldUser() {
        tap(splash(), R.id.tvPrivacyAgree)
        nextScreen()
        kv.putString("attribution_date", "2020-01-01")          // installed on an earlier day
        // Logs are cleared so only this start's user type report is counted.
        ShadowLog.clear()
        splash()                                                 // the SDK answers again on this start
        nextScreen().opens(MainActivity::class.java)
        val reports = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("user type") }
        // Exactly one report, as an old user, and the stored attribution date and isFirst are left
        // as they were set.
        assertEquals(listOf("user type 老用户"), reports)
        assertEquals("2020-01-01" to false, kv.getString("attribution_date") to kv.getBoolean("isFirst"))
    }

    @Test fun aFailedAttributionQueryIsNotCached_theUserIsOrganic() {
        // A failed attribution query must leave no cached attribution and make the user organic.
        System.setProperty("reyun.code", "500")
        tap(splash(), R.id.tvPrivacyAgree)
        nextScreen().opens(MainActivity::class.java)
        assertEquals("自然量", server.app.users.values.single().adChannel)
        assertEquals("", kv.getString("attribution"))
    }

    @Test fun channelUser_payPageByStrategy_thenRealHomeWhenMemberOrNotNew() {
        System.setProperty("reyun.result", "toutiao")
        server.app.profiles["065/group_probability"] = "-1"   // no roll is <= -1: strategy B
        tap(splash(), R.id.tvPrivacyAgree)
        val pay = nextScreen()
        pay.opens(PayWebViewActivity::class.java)
        assertEquals(server.url() + "page/pay_b", pay.getStringExtra("url"))
        val user = server.app.users.values.single()
        // A channel user gets channel "1" and the attribution result as its ad channel.
        assertEquals("1" to "toutiao", user.channel to user.adChannel)

        user.isMember = "1"                                    // paid on the pay page
        splash()
        nextScreen().opens(RealMainActivity::class.java)
        // A member opens RealMainActivity, and is_vip is stored.
        assertTrue(kv.getBoolean("is_vip"))

        user.isMember = "0"
        kv.putBoolean("is_not_new_people", true)               // has used the real side
        // Not a member but no longer new also opens RealMainActivity.
        splash()
        nextScreen().opens(RealMainActivity::class.java)
    }

    @Test fun channelNewUserWithStrategyAOpensPayUrlA() {
        System.setProperty("reyun.result", "toutiao")
        server.app.profiles["065/group_probability"] = "100"  // every roll is <= 100: strategy A
        tap(splash(), R.id.tvPrivacyAgree)
        assertEquals(server.url() + "page/pay_a", nextScreen().getStringExtra("url"))
    }

    @Test fun after15sInBackgroundSplashReopensWithLaunchType2() {
        kv.putBoolean("agreePrivacy", true)
        // Android creates the manifest's providers before the app; Robolectric does not: the host's part
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val looper = shadowOf(Looper.getMainLooper())
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // Stops the activity, and one second of looper time lets the process owner register the
        // stop. It then sleeps the given real time and restarts; the idle after resume delivers
        // any relaunch.
        fun background(millis: Long) {
            screen.pause().stop()
            looper.idleFor(Duration.ofSeconds(1))              // the process counts as stopped 700 ms later
            Thread.sleep(millis)
            screen.restart().resume()
            looper.idle()
        }
        background(0)
        // Coming back at once starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        background(15_000)
        val relaunch = shadowOf(app).nextStartedActivity
        relaunch.opens(SplashActivity::class.java)
        // The default 1 in getIntExtra keeps a missing extra from passing as 2.
        assertEquals(2, relaunch.getIntExtra("launch_type", 1))
        // earlier tests' applications left their observers on the JVM-wide process owner: drop their relaunches
        while (shadowOf(app).nextStartedActivity != null) Unit
        // launch type 2 only closes the splash when it is done, opening nothing
        val again = splash(relaunch)
        // Waits until the relaunched splash finishes itself, after which no screen may have been
        // started.
        until { again.isFinishing.takeIf { it } }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
