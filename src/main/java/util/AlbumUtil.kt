/*
 * Registers a one-shot result callback with the activity's registry and launches the system image
 * picker. When the picker returns, the code collects the picked URIs, copies each one into a new
 * photo file, and hands the resulting paths to the caller. The counter gives each registration its
 * own key, and the callback unregisters itself on its first result.
 */
package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Picks images through the system picker. Each picked image is copied into a new photo file, and
 * the callback gets those file paths; it is not called when nothing is picked.
 */
object AlbumUtil {

    /**
     * Incremented on each call, so the registration keys run album_1, album_2 and so on.
     */
    private val requests = AtomicInteger()

    fun openAlbum(single: Boolean, activity: ComponentActivity, callback: (List<String>) -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single)
        // Declared before registering so that the result lambda can refer to it and unregister
        // itself.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "album_" + requests.incrementAndGet(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return@register
            val uris = ArrayList<Uri>()
            val clip = data.clipData
            // When the picker fills clipData, only its items are used; otherwise the single URI in
            // data is used, if there is one.
            if (clip != null) {
                for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
            } else {
                data.data?.let { uris.add(it) }
            }
            // With single set, only the first URI is kept, even if the picker returned several;
            // for example, 3 URIs give 1 path.
            val picked = if (single) uris.take(1) else uris
            // URIs that fail to copy are dropped; if every copy fails, the callback is not called.
            val paths = picked.mapNotNull { copyToPhotoFile(activity, it) }
            if (paths.isNotEmpty()) callback(paths)
        }
        launcher.launch(intent)
    }

    /**
     * Returns null on any exception, including the one the !! throws when the resolver gives no
     * stream.
     */
    private fun copyToPhotoFile(activity: Activity, uri: Uri): String? = try {
        val path = FileUtil.getPhotoPath()
        activity.contentResolver.openInputStream(uri)!!.use { input ->
            File(path).outputStream().use { input.copyTo(it) }
        }
        path
    } catch (e: Exception) {
        null
    }
}
