// Stand-in for the ad SDK's initializer (ads are not rebuilt here): init succeeds at once.
package sdk;

import android.app.Application;

public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, SdkInitListener listener) {
        listener.onSuccess();
    }
}
