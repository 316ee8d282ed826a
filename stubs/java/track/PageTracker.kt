// Stand-in for the page-tracking SDK; plain stand-in: logs only.
package track

import android.util.Log

object PageTracker {
    fun onPageShow(name: String) = Log.i("PageTracker", "page $name")
}
