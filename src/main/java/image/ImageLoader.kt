/*
 * Loads a file into an ImageView through Coil's load extension.
 */
package image

import android.widget.ImageView
import coil.load
import java.io.File

object ImageLoader {
    fun load(view: ImageView, file: File) {
        view.load(file)
    }
}
