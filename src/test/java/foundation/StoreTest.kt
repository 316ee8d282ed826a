/*
 * Checks KvStore, the shared key-value store, from three sides. First, the relaunch check in
 * MainApplication's ApplicationObserver, which reads flags that other screens write. Second, the
 * defaults returned for unset keys and the values read back after writes. Third, the code type
 * HomeFragment stores before opening the camera. Every test writes to and reads from the same
 * KvStore.getInstance().
 */
package foundation

import android.os.Looper
import androidx.activity.ComponentActivity
import com.evveto.android.MainApplication
import com.evveto.android.activity.CameraActivity
import com.evveto.android.activity.SplashActivity
import com.evveto.android.fragment.HomeFragment
import com.evveto.common.CommonApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.enums.CodeType
import realutils.CodeTypeStore
import storage.KvStore

/** The one key-value store: keys the screens share, and its defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonApplication::class)
class StoreTest {

    /** SplashActivity's flags decide MainApplication's relaunch check. */
    @Test
    fun splashFlagsGateTheRelaunchInMainApplication() {
        // A bare ComponentActivity is enough for the observer to start the relaunch from.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // ApplicationObserver is an inner class, so it is built from a MainApplication instance.
        val observer = MainApplication().ApplicationObserver()

        KvStore.getInstance().putBoolean("isGenuine", true)
        // With only isGenuine set, two onStart calls start no activity.
        repeat(2) { observer.onStart(activity) }
        assertNull(shadowOf(activity).nextStartedActivity)

        // RealCameraActivity marks the user as no longer new.
        KvStore.getInstance().put("is_not_new_people", true)
        // Once is_not_new_people is set, the same two onStart calls must start SplashActivity;
        // idle lets a posted start run before it is read.
        repeat(2) { observer.onStart(activity) }
        shadowOf(Looper.getMainLooper()).idle()
        val relaunch = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, relaunch.component!!.className)
        // launch_type 2 marks this relaunch; the default 0 in getIntExtra keeps a missing extra
        // from passing.
        assertEquals(2, relaunch.getIntExtra("launch_type", 0))
    }

    @Test
    fun defaultsAndStoredValues() {
        // An unset key returns the given default, and the one-argument getString returns an empty
        // string.
        assertEquals("拍照翻译", KvStore.getInstance().getString("result_title_fake", "拍照翻译"))
        assertEquals("", KvStore.getInstance().getString("isPayUrlA"))
        assertEquals(0, KvStore.getInstance().getInt("strategyNum", 0))
        assertTrue(KvStore.getInstance().getBooleanWithDefault("is_function_id_card", true))
        // getObject returns null for an unset key rather than a default object.
        assertNull(KvStore.getInstance().getObject("user_info", Pair::class.java))

        KvStore.getInstance().putString("result_title_fake", "热量识别")
        KvStore.getInstance().put("is_function_id_card", false)
        // putObject and getObject round-trip a Pair, which is compared by value afterwards.
        KvStore.getInstance().putObject("user_info", Pair("u1", "1"))
        assertEquals("热量识别", KvStore.getInstance().getString("result_title_fake", "拍照翻译"))
        // The stored false wins over the true default once the key exists.
        assertFalse(KvStore.getInstance().getBooleanWithDefault("is_function_id_card", true))
        assertEquals(Pair("u1", "1"), KvStore.getInstance().getObject("user_info", Pair::class.java))
    }

    /** The card HomeFragment opens is the type the camera and result screens read. */
    @Test
    fun homeCardTypeIsTheStoredCodeType() {
        // openCamera with the hot card's code must both start CameraActivity and leave that code
        // in CodeTypeStore.
        HomeFragment().openCamera(CodeType.HOT_CODE.code)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component!!.className)
        assertEquals(CodeType.HOT_CODE.code, CodeTypeStore.getCodeType())
    }
}
