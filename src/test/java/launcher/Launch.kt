package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evveto.android.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import java.io.File
import java.time.Duration

/**
 * The app's start on its host. Android would create MainApplication and the launcher activity;
 * here Robolectric does. Not a test: it starts the stand-in server, opens SplashActivity, lets the
 * looper run until the next screen opens, prints what is on screen and saves a screenshot.
 * Run with the README's start command; -Dlaunch.agree=true taps the consent dialog's agree button.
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
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            settle(2000) { false }
            if (System.getProperty("launch.agree") == "true") {
                val agree = ShadowDialog.getShownDialogs().flatMap { texts(it.window!!.decorView) }
                    .firstOrNull { it is TextView && it.text.toString().trim() == "同意" }
                agree?.performClick()
                val app = activity.application
                var next: Intent? = null
                settle(20000) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
                next?.let { activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
                settle(1000) { false }
            }
            show(activity)
        } finally {
            server.stop()
        }
    }

    private fun settle(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
        }
    }

    private fun texts(v: View): List<View> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOf(v)

    private fun show(activity: Activity) {
        println("=== On screen: ${activity.javaClass.name}")
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity == activity }
        val windows = listOf(activity.window.decorView) + dialogs.map { it.window!!.decorView }
        windows.flatMap { texts(it) }.filterIsInstance<TextView>()
            .filter { it.isShown && it.text.isNotBlank() }.forEach { println("  " + it.text) }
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
