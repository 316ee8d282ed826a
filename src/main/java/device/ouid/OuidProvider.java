package device.ouid;

import android.content.Context;

import sdk.DeviceIdClient;
import sdk.SdkState;

/**
 * Get ouid.
 * <p/>
 * Please init SDK first, or a RuntimeException will be thrown.
 */

public class OuidProvider {
    /**
     * init sdk
     * call it beforce other method
     *
     * @param context
     */
    public static void init(Context context) {
        // The application context is passed instead of the caller's. Availability is checked only
        // here, and only another init call updates it.
        SdkState.available = DeviceIdClient.Holder.INSTANCE.isAvailable(context.getApplicationContext());
        SdkState.initialized = true;
    }

    /**
     * Get ouid
     *
     * @param context
     * @return ouid
     */
    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return DeviceIdClient.Holder.INSTANCE.getValue(context.getApplicationContext(), "OUID");
    }

    /**
     * Returns the flag determined during init.
     *
     * @return the flag stored by init
     */
    public static boolean isInitialized() {
        // Same guard as getOuid, but the value returned is the availability flag stored by init,
        // so a call before init throws rather than returning false.
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.available;
    }
}
