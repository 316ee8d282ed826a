package realutils

import android.graphics.Bitmap
import android.os.Binder

/** Carries a bitmap inside an intent's extras (putBinder) without parcelling its pixels. */
class RealBitmapBinder(private val bitmap: Bitmap) : Binder() {
    fun getBitmap(): Bitmap = bitmap
}
