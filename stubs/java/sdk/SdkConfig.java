// Stand-in for the device-id SDK's configuration builder (not served by any registry).
package sdk;

public class SdkConfig {
    private boolean debug;
    private SdkLogger logger;
    private String appName;
    private String buildType;

    public SdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SdkConfig setLogger(SdkLogger logger) {
        this.logger = logger;
        return this;
    }

    public SdkConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SdkConfig setBuildType(String buildType) {
        this.buildType = buildType;
        return this;
    }
}
