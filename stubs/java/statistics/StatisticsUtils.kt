// Stand-in for the statistics SDK (page views); plain stand-in: logs only.
package statistics

import android.util.Log

object StatisticsUtils {
    fun onPageShow(name: String) = Log.i("Statistics", "page $name")
}
