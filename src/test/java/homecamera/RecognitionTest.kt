/*
 * Runs each recognition kind end to end against StubServer, an in-process server the app is
 * pointed at, using solid-colour PNGs generated in the cache directory. It then checks the result
 * screen on its own. recognize stores the code type, starts PhotoGeneratingActivity with the photo
 * paths, and polls until that activity starts the next screen or finishes. content requires the
 * next screen to be TextResultActivity and returns its content and tips extras. Red and green
 * images are expected to give different answers.
 */
package homecamera

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.enums.CodeType
import com.evveto.android.activity.CameraActivity
import com.evveto.android.activity.MainActivity
import com.evveto.android.activity.PhotoGeneratingActivity
import com.evveto.android.activity.TextResultActivity
import com.evveto.app_real.model.ApiCommonModel
import org.junit.After
import host.Gallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import realutils.CodeTypeStore
import storage.ConfigStore
import storage.KvStore
import stubs.server.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Recognition (each kind, on images this test makes, through the stand-in clouds) and the result screen. */
@RunWith(RobolectricTestRunner::class)
class RecognitionTest {
    /**
     * Started on a free port (0) before each test and stopped after it.
     */
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() {
        server = StubServer.start(0).pointApp()
        ConfigStore.getInstance() // the launch screen's reading of the settings (stores access_token)
    }

    @After fun stop() = server.stop()

    /**
     * Writes a w by h image filled with one RGB colour to a temp PNG and returns its path;
     * image(red, 40, 30) is 1200 pixels of 0xDC1E1E.
     */
    private fun image(rgb: Int, w: Int, h: Int) = File.createTempFile("photo", ".png", app.cacheDir).also {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until w) for (y in 0 until h) img.setRGB(x, y, rgb)
        ImageIO.write(img, "png", it)
    }.path

    /** Runs PhotoGeneratingActivity on the photo for the code type; the result screen's intent, or null if it closed. */
    private fun recognize(type: CodeType, vararg paths: String): Intent? {
        CodeTypeStore.setCodeType(type.code)
        // start2 records an intent on the application's shadow; the next line pops it and builds
        // the activity from it, so the activity receives the model and flags.
        PhotoGeneratingActivity.start2(ApiCommonModel(arrayListOf(*paths), "", ""), 3, false)
        val activity = Robolectric.buildActivity(PhotoGeneratingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Polls up to 300 rounds. Each round advances the looper 50 ms and sleeps 20 ms of real
        // time so replies from other threads can land, bounding the wait at about 6 s of wall time
        // and 15 s of looper time.
        repeat(300) {
            // A started activity is checked before isFinishing, since a screen that hands off may
            // also finish itself.
            shadowOf(app).nextStartedActivity?.let { return it }
            // Finishing without starting anything is the failure path, reported as null.
            if (activity.isFinishing) return null
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("no result")
    }

    /**
     * A closed generation screen fails here at the !!, since a result screen is required.
     */
    private fun content(type: CodeType, path: String): Pair<String, String> = recognize(type, path)!!.let {
        assertEquals(TextResultActivity::class.java.name, it.component!!.className)
        it.getStringExtra("content")!! to it.getStringExtra("tips")!!
    }

    /**
     * Colours are 0xRRGGBB values, as setRGB takes them.
     */
    private val red = 0xDC1E1E
    private val green = 0x1EC83C

    @Test fun dishCalories() {
        val (dish, tips) = content(CodeType.HOT_CODE, image(red, 40, 30))
        assertEquals("番茄炒蛋", dish)
        // tips is passed as the assertion message so a mismatch shows the actual text.
        assertTrue(tips, tips.matches(Regex("热量：\\d+大卡/100g")))
        // A different colour and size must change the dish or the tips.
        assertNotEquals(dish to tips, content(CodeType.HOT_CODE, image(green, 30, 40)))
    }

    @Test fun currency() {
        assertEquals("100元人民币" to "", content(CodeType.MONEY_CODE, image(red, 40, 30)))
        assertEquals("50元人民币" to "", content(CodeType.MONEY_CODE, image(green, 40, 30)))
    }

    @Test fun businessLicence() {
        // Destructuring keeps only the content and ignores the tips.
        val (text) = content(CodeType.BUSINESS_CODE, image(green, 60, 80))
        assertTrue(text, text.startsWith("经营范围：图像识别技术服务\n") && text.contains("\n单位名称：绿色图像科技有限公司\n"))
        assertTrue(content(CodeType.BUSINESS_CODE, image(red, 50, 50)).first.contains("单位名称：红色图像科技有限公司"))
    }

    @Test fun goodsLabel() {
        assertEquals("类型：食品-水果\n名称：苹果" to "", content(CodeType.GOODS_CODE, image(red, 40, 30)))
        assertEquals("类型：植物-盆栽\n名称：绿植" to "", content(CodeType.GOODS_CODE, image(green, 40, 30)))
    }

    @Test fun severalPhotosAreEachPreparedOffTheMainThreadAndAllResultsShown() {
        // Registers Gallery as the MediaStore provider, so each saved photo's insert records the
        // thread that made it.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val result = recognize(CodeType.MONEY_CODE, image(red, 40, 30), image(green, 40, 30))!!
        // Two photos give their results joined by a newline, in input order.
        assertEquals("100元人民币\n50元人民币", result.getStringExtra("content"))
        assertEquals(2, gallery.savers.size)
        // None of the saves ran on the main thread.
        assertFalse(Looper.getMainLooper().thread in gallery.savers)
    }

    @Test fun anImageTheServiceRejectsToastsAndCloses() {
        // A .jpg file holding text, which every kind must refuse.
        val broken = File.createTempFile("photo", ".jpg", app.cacheDir).apply { writeText("not an image") }.path
        for (type in listOf(CodeType.MONEY_CODE, CodeType.HOT_CODE, CodeType.BUSINESS_CODE, CodeType.GOODS_CODE)) {
            // Reset for each kind, so the toast checked belongs to this run.
            ShadowToast.reset()
            // null means the activity finished without starting a result screen.
            assertEquals(null, recognize(type, broken))
            assertEquals("生成失败", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun resultScreenCopiesGoesHomeAndBackToTheCamera() {
        CodeTypeStore.setCodeType(CodeType.HOT_CODE.code)
        KvStore.getInstance().putString("result_title_fake", "热量识别")
        // Starts the result screen directly with a photo, content and tips, skipping recognition.
        TextResultActivity.startResultActivity(image(red, 40, 30), "番茄炒蛋", "热量：103大卡/100g")
        val hot = Robolectric.buildActivity(TextResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun text(id: Int) = hot.findViewById<android.widget.TextView>(id)!!.text.toString()
        // The title comes from result_title_fake, and with HOT_CODE the hot tips layout is
        // visible.
        assertEquals("热量识别", text(com.evveto.common.R.id.tvTitle))
        assertEquals("热量：103大卡/100g", text(com.evveto.common.R.id.tvHotTips))
        assertEquals(View.VISIBLE, hot.findViewById<View>(com.evveto.common.R.id.layoutHot)!!.visibility)
        // tvSave copies the content text to the clipboard.
        hot.findViewById<View>(com.evveto.common.R.id.tvSave)!!.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("番茄炒蛋", clipboard.primaryClip!!.getItemAt(0).text.toString())
        hot.findViewById<View>(com.evveto.common.R.id.ivGoHome)!!.performClick()
        assertTrue(hot.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        CodeTypeStore.setCodeType(CodeType.MONEY_CODE.code)
        // With MONEY_CODE and no photo path, layoutResult must be GONE.
        TextResultActivity.startResultActivity("", "100元人民币", "")
        val money = Robolectric.buildActivity(TextResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(View.GONE, money.findViewById<View>(com.evveto.common.R.id.layoutResult)!!.visibility)
        // tvToCamera leads back to CameraActivity.
        money.findViewById<View>(com.evveto.common.R.id.tvToCamera)!!.performClick()
        assertEquals(CameraActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
