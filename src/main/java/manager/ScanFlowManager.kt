package manager

import com.blankj.utilcode.util.ActivityUtils
import com.evveto.app_real.activity.LookMorePhotoActivity

/** The scan flow: camera, then the more-photos review above it. */
object ScanFlowManager {

    /** Ends the flow: a review page still open above the finished camera closes too. */
    fun finishFlow() {
        ActivityUtils.finishActivity(LookMorePhotoActivity::class.java)
    }
}
