package util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.provider.MediaStore
import android.util.Log
import androidx.camera.core.AspectRatio
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Photo saving and loading for the camera screens.
 */
object CameraUtil {

    /** The CameraX ratio, 4:3 or 16:9, nearest to the screen's. */
    fun getAspectRatio(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        val ratio = max(metrics.widthPixels, metrics.heightPixels).toDouble() /
                min(metrics.widthPixels, metrics.heightPixels).coerceAtLeast(1)
        return if (abs(ratio - 4.0 / 3.0) <= abs(ratio - 16.0 / 9.0)) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
    }

    /** Copies the photo file into the system gallery, then calls back. */
    fun saveToAlbum(context: Context, path: String, callback: () -> Unit) {
        try {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, File(path).name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            val resolver = context.contentResolver
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                resolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
            }
        } catch (e: Exception) {
            Log.w("CameraUtil", "saveToAlbum", e)
        }
        callback()
    }

    /** Writes the bitmap as a new JPEG file; success gets its path, error a message. */
    fun saveBitmap(bitmap: Bitmap, success: (String) -> Unit, error: (String) -> Unit) {
        try {
            val path = FileUtil.getPhotoPath()
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            success(path)
        } catch (e: Exception) {
            error("图片保存失败")
        }
    }

    /**
     * Decodes the photo, scaled down to fit the screen; mirror flips it left to right, as a
     * front-lens shot is seen on the screen. Null when the file is no image.
     */
    fun loadBitmap(context: Context, path: String, mirror: Boolean): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val metrics = context.resources.displayMetrics
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= metrics.widthPixels && bounds.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        if (!mirror) return bitmap
        val matrix = Matrix().apply { postScale(-1f, 1f) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
