// Stand-in for the analytics SDK's tracker (user type, events, pages); plain stand-in: logs only.
package analytics

import android.content.Context
import android.util.Log

object AnalyticsTracker {
    var isEnabled = true

    fun trackUserType(context: Context, type: String) = Log.i("Analytics", "user type $type")

    fun trackEvent(name: String) = Log.i("Analytics", "event $name")

    fun trackPage(name: String) = Log.i("Analytics", "page $name")
}
