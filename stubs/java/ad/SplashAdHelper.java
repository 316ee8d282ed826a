// Stand-in for the splash ad helper of the ad SDK (ads are not rebuilt here). No ad is ever
// shown: no ad arrives, so the listener hears onAdError when the load's timeout runs out.
package ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAdHelper {

    public interface Listener {
        void onAdLoaded();

        void onAdError();

        void onAdDismiss();

        void onAdSkip();
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAdHelper(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void loadAd(String userId, String appId, int timeout, ViewGroup container) {
        handler.postDelayed(listener::onAdError, timeout);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
