// Stand-in for the device-id SDK's logger (not served by any registry).
package sdk;

public class SdkLogger {
    private final boolean enabled;

    public SdkLogger(boolean enabled) {
        this.enabled = enabled;
    }
}
