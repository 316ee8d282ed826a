/*
 * Walks the paid side of the app under Robolectric: each test starts a stub server, then clicks
 * through screens, taking later screens from the intents the app itself starts, except camera
 * screens, which are built directly. settle pumps the main looper while background work runs, open
 * waits through it for the next started activity, and camera, shoot and generate chain into one
 * capture-to-result flow. Scan types 1 to 4 are set through CodeTypeStore before a camera screen
 * is built. Each shot yields a 480x640 JPEG, so sizes seen in results trace back to it.
 */
package realside

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.evveto.app_real.R
import com.evveto.app_real.activity.*
import com.evveto.app_real.mine.RealMineFragment
import com.evveto.app_real.model.ApiCommonModel
import com.google.android.material.tabs.TabLayout
import org.junit.After
import host.Gallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import realutils.CodeTypeStore
import storage.ConfigStore
import stubs.server.StubServer
import widget.RealTopBar

/** The paid side as a new user goes through it, photos from the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class RealSideTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0).pointApp()
        ConfigStore.getInstance() // as the launch screen does: stores the shipped access_token
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA) // Android 13+ grants no legacy storage
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Fails at once with a NullPointerException when the id is not in the activity's layout,
     * instead of handing back null.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Idles the main looper and then checks until, with 20 ms sleeps between rounds so background
     * threads can post their results; true as soon as until holds, false once millis has passed.
     * With the default condition it always runs the full 300 ms, about 15 rounds.
     */
    private fun settle(until: () -> Boolean = { false }, millis: Long = 300): Boolean {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return false
    }

    /**
     * Holds an intent already taken off the start queue, since nextStartedActivity removes it;
     * without this an intent seen inside settle's check would be lost.
     */
    private var pending: Intent? = null

    /** Opens the activity started last; it must be of [type]. */
    private fun <T : Activity> open(type: Class<T>): T {
        // Waits up to 20 s for the next start; the check keeps the intent in pending as soon as
        // one appears.
        settle({ (pending ?: shadowOf(app).nextStartedActivity)?.also { pending = it } != null }, 20000)
        val intent = pending!!.also { pending = null }
        assertEquals(type.name, intent.component!!.className)
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun camera(type: Int): RealCameraActivity {
        // The camera reads its scan type from CodeTypeStore, so it must be set before the activity
        // is built: 1 is document scan, 2 ID card, 3 translation and 4 text extraction, as the
        // home entries in the first test show.
        CodeTypeStore.setCodeType(type)
        return Robolectric.buildActivity(RealCameraActivity::class.java).setup().get().also { settle() }
    }

    private fun shoot(camera: Activity) {
        camera.v<View>(R.id.ivCameraBtn).performClick()
        settle()
    }

    /** Generation for the photos handed over, up to the result page. */
    private fun <T : Activity> generate(result: Class<T>): T {
        // The generating screen is only checked and built; the result screen is then expected as
        // the next start.
        open(RealPhotoGeneratingActivity::class.java)
        return open(result)
    }

    @Test
    fun realHomeEntriesOpenTheCameraInTheirScanTypeAndMineTabShowsRealMine() {
        RealMainActivity.start()
        val home = open(RealMainActivity::class.java)
        val list = home.v<LinearLayout>(R.id.realHomeList)
        // Children without a title view are left out, so only the scan entries are compared.
        val entries = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.tvRealHomeTitle) != null }
        assertEquals(listOf("文档扫描", "证件扫描", "拍照翻译", "提取文字"),
            entries.map { it.findViewById<TextView>(R.id.tvRealHomeTitle)!!.text.toString() })
        entries.forEachIndexed { i, entry ->
            entry.performClick()
            // Entry i sets scan type i + 1; the third entry, translation, sets 3.
            assertEquals(i + 1, CodeTypeStore.getCodeType())
            // nextStartedActivity also takes the intent off the queue, so each click's start is
            // checked on its own.
            assertEquals(RealCameraActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        home.v<View>(R.id.realTabMine).performClick()
        assertTrue(home.supportFragmentManager.fragments.single() is RealMineFragment)
        assertEquals(View.VISIBLE, home.v<View>(R.id.realMineContainer).visibility)
    }

    @Test
    fun cameraMultiPageIdCardAndTranslationFlows() {
        // Document scan, multi page: three photos, review 1/3..3/3, next -> three results, each
        // photo prepared off the main thread.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val doc = camera(1)
        // Tab 1 switches the camera to multi-page capture.
        doc.v<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        repeat(3) { shoot(doc) }
        assertEquals("3", doc.v<TextView>(R.id.tvMorePhotoNum).text.toString())
        doc.v<View>(R.id.clMorePhotoContainer).performClick()
        val review = open(LookMorePhotoActivity::class.java)
        val pager = review.v<ViewPager2>(R.id.viewPager)
        // Each page is selected and settled before its indicator is read.
        val pages = (0..2).map { pager.currentItem = it; settle(); review.v<TextView>(R.id.tvIndicator).text.toString() }
        assertEquals(listOf("1/3", "2/3", "3/3"), pages)
        review.v<View>(R.id.tvNext).performClick()
        assertEquals(3, generate(RealImageResultActivity::class.java).v<LinearLayout>(R.id.llRealResultImages).childCount)
        // Gallery records the thread of each save: three photos give three saves, and none may be
        // on the main thread.
        assertEquals(3, gallery.savers.size)
        assertFalse(Looper.getMainLooper().thread in gallery.savers)

        // ID card: the front, then the back, then the result.
        val card = camera(2)
        assertEquals(card.getString(R.string.identify_front_desc), card.v<TextView>(R.id.tvIdCardDesc).text.toString())
        shoot(card)
        assertEquals(card.getString(R.string.identify_reverse_desc), card.v<TextView>(R.id.tvIdCardDesc).text.toString())
        shoot(card)
        assertEquals(2, generate(RealImageResultActivity::class.java).v<LinearLayout>(R.id.llRealResultImages).childCount)

        // Translation: the same language on both sides is refused; the chosen codes go with the photo.
        val translate = camera(3)
        val bar = translate.v<RealTopBar>(R.id.topBar)
        // Only the LanguageSpinner children of the bar count; index 0 is the source language and 1
        // the target.
        val pickers = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<RealTopBar.LanguageSpinner>()
        fun choose(picker: Int, item: Int) {
            pickers[picker].performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Clicks the item in the list of the dialog the picker just opened.
            dialog.listView.performItemClick(null, item, item.toLong())
            settle()
        }
        choose(0, 1) // 中文 -> 中文
        assertEquals("请选择不同语种", ShadowToast.getTextOfLatestToast())
        // The refused choice leaves both pickers as they were.
        assertEquals(listOf("英语", "中文"), pickers.map { it.text.toString() })
        choose(1, 0) // 英语 -> 英语
        assertEquals(listOf("英语", "中文"), pickers.map { it.text.toString() })
        choose(0, 5) // 法语 -> 中文
        choose(1, 0) // 法语 -> 英语
        shoot(translate)
        // peek leaves the intent queued, so generate's open can still take it.
        settle({ shadowOf(app).peekNextStartedActivity() != null })
        val model = shadowOf(app).peekNextStartedActivity().getSerializableExtra("apiCommonModel") as ApiCommonModel
        assertEquals("fra" to "en", model.fromLetter to model.toLetter)
        val text = generate(RealTextResultActivity::class.java).v<TextView>(R.id.tvRealResultText).text.toString()
        // The text carries the 480x640 size of the captured frame.
        assertTrue(text, text.startsWith("A ") && text.contains("480x640"))
    }

    @Test
    fun generationByTypeAndResultImageOpensLarge() {
        // Document scan, single page -> image result; a result image opens large and closes.
        shoot(camera(1))
        val images = generate(RealImageResultActivity::class.java).v<LinearLayout>(R.id.llRealResultImages)
        assertEquals(1, images.childCount)
        images.getChildAt(0).performClick()
        val big = open(RealBigImageActivity::class.java)
        // 480 is the width of the frame each shot writes.
        assertEquals(480, (big.v<ImageView>(R.id.ivImage).drawable).intrinsicWidth)
        big.v<View>(R.id.ivClose).performClick()
        // Closing only has to finish the activity; isFinishing is true once finish has been
        // called.
        assertTrue(big.isFinishing)

        // Text extraction -> the recognised lines.
        shoot(camera(4))
        val text = generate(RealTextResultActivity::class.java).v<TextView>(R.id.tvRealResultText).text.toString()
        // The first line gives the image size of the 480x640 frame.
        assertTrue(text, text.startsWith("图像尺寸 480x640\n"))
    }
}
