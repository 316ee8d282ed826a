/*
 * Drives the main screen and the camera screen through Robolectric. It covers bottom navigation
 * between the two tabs, the four home cards, the permission dialog, and the two ways a photo
 * reaches PhotoGeneratingActivity: from the album or from capture. Started activities are read
 * back from the application's shadow with next(). idle() runs the main looper so fragment
 * transactions and camera callbacks complete before each assertion. What a card writes is read
 * back from CodeTypeStore and KvStore.
 */
package homecamera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.enums.CodeType
import com.evveto.android.R
import com.evveto.android.activity.CameraActivity
import com.evveto.android.activity.MainActivity
import com.evveto.android.activity.PhotoGeneratingActivity
import com.evveto.android.fragment.HomeFragment
import com.evveto.android.fragment.MineFragment
import com.evveto.app_real.model.ApiCommonModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import realutils.CodeTypeStore
import storage.KvStore
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The main screen, the home cards and the camera. */
@RunWith(RobolectricTestRunner::class)
class HomeCameraTest {
    /**
     * Read on each use so it follows the application Robolectric creates for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Pops the next intent started through the application, so each call sees a later start.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun bottomNavigationSwitchesBetweenHomeAndMine() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(com.evveto.common.R.id.bottomNavigationView)!!
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        // The nav host's child primaryNavigationFragment is the tab currently shown.
        fun shown() = host.childFragmentManager.primaryNavigationFragment
        assertTrue(shown() is HomeFragment)
        // Menu item 1 is expected to be the Mine tab and item 0 Home; setting selectedItemId
        // starts the navigation, which idle completes.
        nav.selectedItemId = nav.menu.getItem(1).itemId
        idle()
        assertTrue(shown() is MineFragment)
        nav.selectedItemId = nav.menu.getItem(0).itemId
        idle()
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun eachHomeCardStoresItsCodeTypeAndTitleAndOpensTheCamera() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each card's view id, the code type it must store and the title it must write under
        // result_title_fake.
        val cards = listOf(
            Triple(R.id.tv_business_id, CodeType.BUSINESS_CODE, "营业执照"),
            Triple(R.id.tv_product_id, CodeType.GOODS_CODE, "商品识别"),
            Triple(R.id.tv_money_id, CodeType.MONEY_CODE, "货币识别"),
            Triple(R.id.tv_hot_id, CodeType.HOT_CODE, "热量识别"),
        )
        for ((id, type, title) in cards) {
            // The clicks run one after another on the same MainActivity. next() consumes each
            // camera start, so the following card is checked against its own intent.
            main.findViewById<View>(id)!!.performClick()
            assertEquals(type.code, CodeTypeStore.getCodeType())
            assertEquals(title, KvStore.getInstance().getString("result_title_fake"))
            assertEquals(CameraActivity::class.java.name, next().component!!.className)
        }
    }

    @Test
    fun withoutPermissionsCaptureShowsTheDialogAndCancelClosesTheCamera() {
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // With no permission granted, the capture button must show PermissionDialog instead of
        // taking a photo.
        camera.binding.ivCameraBtn.performClick()
        idle()
        val dialog = camera.supportFragmentManager.findFragmentByTag("PermissionDialog") as dialog.PermissionDialog
        // Cancel in the dialog finishes the camera activity.
        dialog.requireView().findViewById<View>(com.evveto.common.R.id.tvPermissionCancel)!!.performClick()
        assertTrue(camera.isFinishing)
    }

    @Test
    fun anImagePickedFromTheAlbumGoesToGenerationAsAFilePath() {
        // Only the media read permissions are granted, which the album button needs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val picked = File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        camera.binding.ivPhoto.performClick()
        // The album button starts a GET_CONTENT request for a result, which the test answers with
        // a file URI.
        val request = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
        val model = next().getSerializableExtra("apiCommonModel") as ApiCommonModel
        // The model carries a file path, not the URI; the file at that path must hold the picked
        // bytes.
        assertArrayEquals(picked.readBytes(), File(model.morePhotoFileArray!![0]).readBytes())
        // After handing the photo on, the camera closes itself.
        assertTrue(camera.isFinishing)
    }

    @Test
    fun captureAndLensSwitchSaveAPhotoForGeneration() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA) // Android 13+ grants no legacy storage
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        idle()
        // Switches the lens; idle(1000) then gives the camera time to rebind before the shot.
        camera.binding.ivReversalBtn.performClick()
        idle(1000)
        camera.binding.ivCameraBtn.performClick()
        idle()
        val intent = next()
        assertEquals(PhotoGeneratingActivity::class.java.name, intent.component!!.className)
        // One switch from the starting lens must leave isBackLens true.
        assertTrue(intent.getBooleanExtra("isBackLens", false))
        val model = intent.getSerializableExtra("apiCommonModel") as ApiCommonModel
        // ImageIO.read returns null for data it cannot decode, so assertNotNull checks that a real
        // image was saved.
        assertNotNull(ImageIO.read(File(model.morePhotoFileArray!!.single())))
    }
}
