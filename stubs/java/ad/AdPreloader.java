// Stand-in for the ad SDK's preloader (ads are not rebuilt here): nothing to preload.
package ad;

import android.app.Activity;

public final class AdPreloader {

    private static final AdPreloader INSTANCE = new AdPreloader();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(Activity activity) {
    }
}
