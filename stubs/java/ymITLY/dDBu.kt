// Stand-in for ymITLY.dDBu, the obfuscated image request of an outside image library (no registry
// serves the name); its builder RcOZX hands on to Coil 2.2.2's ImageRequest.Builder.
package ymITLY

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.Transformation

class dDBu private constructor() {
    class RcOZX(context: Context) {
        private val builder = ImageRequest.Builder(context)
        fun L0o(data: Any?) = apply { builder.data(data) }
        fun awmxQ(imageView: ImageView) = apply { builder.target(imageView) }
        fun JxdA2u(vararg transformations: Transformation) = apply { builder.transformations(*transformations) }
        fun cmGb7aW9(scale: Scale) = apply { builder.scale(scale) }
        fun ObSt9lL4(): ImageRequest = builder.build()
    }
}
