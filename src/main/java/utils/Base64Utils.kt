package utils

import android.util.Base64
import java.io.File

/**
 * Base64 of files for the recognition requests.
 */
object Base64Utils {

    /** The file's bytes in Base64 without line breaks; null when it cannot be read. */
    fun encodeFile(filePath: String): String? = try {
        Base64.encodeToString(File(filePath).readBytes(), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }
}
