// Stand-in for rJMmE.RcOZX, the obfuscated image loader of an outside image library (no registry
// serves the name); it hands on to Coil 2.2.2's ImageLoader.
package rJMmE

import android.content.Context
import coil.request.Disposable
import coil.imageLoader
import coil.request.ImageRequest

class RcOZX private constructor(private val loader: coil.ImageLoader) {
    fun ObSt9lL4(request: ImageRequest): Disposable = loader.enqueue(request)

    companion object {
        @JvmStatic
        fun ObSt9lL4(context: Context) = RcOZX(context.imageLoader)
    }
}
