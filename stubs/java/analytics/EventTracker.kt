// Stand-in for the analytics SDK's event tracker; plain stand-in: logs only.
package analytics

import android.util.Log

object EventTracker {
    fun track(name: String) = Log.i("Analytics", "event $name")

    fun trackPage(name: String) = Log.i("Analytics", "page $name")
}
