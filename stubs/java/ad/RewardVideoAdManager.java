// Stand-in for the reward video ad SDK wrapper (an ad service that is not rebuilt here): there is
// never an ad, so every load reports an ad error to the listener, on the main thread.
package ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import callback.RewardVideoAdListener;

public class RewardVideoAdManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RewardVideoAdListener listener;

    public RewardVideoAdManager(Activity activity, boolean autoShow, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String userId, String positionId, String tips, int count) {
        mainHandler.post(listener::onAdError);
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
