package host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/** The device's gallery (MediaStore's provider), as far as tests look at it: the thread that saves each photo. */
class Gallery : ContentProvider() {
    val savers: MutableList<Thread> = java.util.Collections.synchronizedList(mutableListOf())

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null.also { savers += Thread.currentThread() }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
