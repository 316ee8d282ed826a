/*
 * Drives the app's mine tab under Robolectric: MineFragment sits in a bare FragmentActivity, a row
 * is clicked, and started takes the launched intent and builds the activity it names. await pumps
 * the main looper and sleeps until a condition holds, which the personalisation test needs before
 * the switch image shows. The switch state is checked on screen, in KvStore and again after the
 * page is reopened. The agreement and about rows are checked by the title, URL and version text of
 * the page each opens.
 */
package mine

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.lang.LegalUrls
import com.evveto.android.R
import com.evveto.android.activity.IndividuationActivity
import com.evveto.android.fragment.MineFragment
import com.evveto.common.CommonApplication
import com.evveto.common.activity.AboutActivity
import com.evveto.common.activity.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import storage.KvStore

/** The mine tab's rows and the pages they open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh, resumed host.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * commitNow attaches the fragment at once, so its view exists before any row is clicked.
     */
    private val mine = MineFragment().also {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Clicks the row in the fragment's view and returns the activity it started, failing if its
     * class differs.
     */
    private fun <T : Activity> open(rowId: Int, type: Class<T>): T {
        mine.requireView().findViewById<View>(rowId)!!.performClick()
        return started(host, type)
    }

    /** The image loader shows [colour] (placeholders: green on, grey off). */
    private fun assertShows(activity: Activity, colour: Int) {
        val view = activity.findViewById<ImageView>(com.evveto.common.R.id.ivIndividuation)!!
        // Samples pixel (1,1) with alpha masked off so only RGB is compared; it stays null while
        // the drawable is not yet a bitmap, so await keeps waiting.
        val shown = { (view.drawable as? BitmapDrawable)?.bitmap?.getPixel(1, 1)?.and(0xFFFFFF) }
        await { shown() == colour }
        // await returns without failing after its last try, so this assertion is what reports a
        // timeout.
        assertEquals(colour, shown())
    }

    @Test
    fun personalisationSwitchFlipsAndIsKept() {
        val first = open(R.id.my_photo_album_id, IndividuationActivity::class.java)
        // A fresh install starts off, and one click stores true under individuation in KvStore.
        assertShows(first, 0xC8C8C8)
        first.findViewById<ImageView>(com.evveto.common.R.id.ivIndividuation)!!.performClick()
        assertEquals(true, KvStore.getInstance().getBoolean("individuation"))
        assertShows(first, 0x1DC67F)

        // A new activity must read the stored flag, so it shows on without a click.
        val reopened = open(R.id.my_photo_album_id, IndividuationActivity::class.java)
        assertShows(reopened, 0x1DC67F)
    }

    @Test
    fun agreementRowsAndAboutOpenTheirPages() {
        // Both agreement rows open PrivacyActivity; title and loaded URL tell them apart.
        for ((row, title, url) in listOf(
            Triple(R.id.cl_privacy_agreement_id, "隐私政策", LegalUrls.privacyPolicyUrl),
            Triple(R.id.cl_service_agreement_id, "用户协议", LegalUrls.userAgreementUrl))) {
            val page = open(row, PrivacyActivity::class.java)
            assertEquals(title, page.findViewById<TextView>(com.evveto.common.R.id.tvWebTitle)!!.text.toString())
            assertEquals(url, page.webView.url)
        }
        val about = open(R.id.cl_about_id, AboutActivity::class.java)
        assertEquals("版本 1.0", about.findViewById<TextView>(com.evveto.common.R.id.tvAboutVersion)!!.text.toString())
    }
}

/** Builds the activity that [from] (or the app) started last, checking its type. */
fun <T : Activity> started(from: Activity, type: Class<T>): T {
    // nextStartedActivity removes the intent it returns, so each call sees the next launch; the
    // application's queue is the fallback for launches not recorded on the activity.
    val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    // Building with that intent lets its extras reach the new activity's onCreate.
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Runs the main looper until [done] (background work such as image loads and requests). */
fun await(done: () -> Boolean) {
    // At most 500 rounds of about 10 ms, about five seconds; the sleep gives background threads
    // time to post their results for the next idle.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}
