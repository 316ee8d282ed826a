package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evveto.android.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import java.io.File
import java.time.Duration

/**
 * The app's start on its host. Android would create MainApplication and the launcher activity;
 * here Robolectric does. Not a test: it starts the stand-in server, opens SplashActivity, lets the
 * looper run until the next screen opens, prints what is on screen and saves a screenshot.
 * Run with the README's start command; -Dlaunch.agree=true taps the consent dialog's agree button,
 * -Dlaunch.taps=a,b,... then taps views by their text (or "id:name") as a user would;
 * -Dlaunch.album=<image file> is the gallery's answer when the app asks for content.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun launch() {
        val server = StubServer.start(StubServer.DEFAULT_PORT)
        try {
            // Android creates the manifest's providers before the first activity; Robolectric leaves it to the host.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
            // -Dlaunch.grant=true: the user has granted the permissions the app asks for (Android 15 never
            // grants the legacy storage pair).
            if (System.getProperty("launch.grant") == "true") shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO)
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            settle(2000) { false }
            val taps = (if (System.getProperty("launch.agree") == "true") listOf("同意") else listOf()) +
                System.getProperty("launch.taps", "").split(',').filter { it.isNotBlank() }
            for (tap in taps) {
                val target = windows(activity).flatMap { texts(it) }.firstOrNull { it.isShown && matches(it, tap) }
                println("=== Tap: $tap" + if (target == null) " (not on screen)" else "")
                // A touch goes to the innermost view that takes clicks.
                generateSequence(target) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
                activity = follow(activity)
            }
            show(activity)
        } finally {
            server.stop()
        }
    }

    /** Follows the screens that open one after another (e.g. recognition, then its result). */
    private fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            var next: Intent? = null
            settle(15000) { shadowOf(activity.application).nextStartedActivity?.also { next = it } != null }
            val intent = next ?: return activity
            if (intent.component == null) answer(activity, intent)
            else activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        }
    }

    /** The gallery's part: a request for content gets -Dlaunch.album's file; other implicit intents go unanswered. */
    private fun answer(activity: Activity, request: Intent) {
        val file = File(System.getProperty("launch.album") ?: return)
        if (request.action != Intent.ACTION_GET_CONTENT) return
        val uri = Uri.parse("content://media/external/images/media/1")
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun settle(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
        }
    }

    /** A view named by its text, or by its id as "id:name" (an id made at run time has no name). */
    private fun matches(v: View, tap: String) = if (tap.startsWith("id:")) v.id != View.NO_ID &&
        runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == tap.substring(3) else v is TextView && v.text.toString().trim() == tap

    private fun windows(activity: Activity) = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity == activity }.map { it.window!!.decorView }

    private fun texts(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOf()

    private fun show(activity: Activity) {
        println("=== On screen: ${activity.javaClass.name}" + if (activity.isFinishing) " (closing)" else "")
        val windows = windows(activity)
        windows.flatMap { texts(it) }.filterIsInstance<TextView>()
            .filter { it.isShown && it.text.isNotBlank() }.forEach { println("  " + it.text) }
        ShadowToast.getTextOfLatestToast()?.let { println("=== Toast: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        windows.drop(1).forEach { w ->
            canvas.save()
            canvas.translate((root.width - w.width) / 2f, (root.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshot-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== Screenshot: ${file.absolutePath}")
    }
}
