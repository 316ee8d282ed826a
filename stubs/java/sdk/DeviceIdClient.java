// Stand-in for the device-id SDK's client (the vendor's OUID service), which no registry serves.
// Plain stand-in: the service counts as available and answers one stable id per app.
package sdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdClient {

    public static final class Holder {
        public static final DeviceIdClient INSTANCE = new DeviceIdClient();
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    /** Answers the id named by key ("OUID"): the same text for every call from one app. */
    public String getValue(Context context, String key) {
        return UUID.nameUUIDFromBytes((key + ":" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
    }
}
