package util

import android.os.Environment
import com.evveto.common.CommonApplication
import java.io.File

/**
 * Where photos are written.
 */
object FileUtil {

    /**
     * A new, unused JPEG path in the app's pictures folder, so each capture gets its own file.
     */
    fun getPhotoPath(): String {
        val context = CommonApplication.getContext()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        return File.createTempFile("IMG_", ".jpg", dir).absolutePath
    }
}
