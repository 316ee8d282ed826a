package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

/**
 * Rotation checks and decoding of photo files.
 */
object PhotoUtil {

    /** The results of the current generation run, one per photo. */
    val resultImages = arrayListOf<String>()

    /** True when the file's EXIF orientation says the picture is turned. */
    fun needsRotation(path: String): Boolean = exifDegree(path) != 0

    fun rotateBitmap(bitmap: Bitmap, degree: Int = 90): Bitmap {
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Decodes the file upright, turned by its EXIF orientation; null when it is no image. */
    fun loadRotatedBitmap(path: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val degree = exifDegree(path)
        return if (degree == 0) bitmap else rotateBitmap(bitmap, degree)
    }

    private fun exifDegree(path: String): Int = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }
}
