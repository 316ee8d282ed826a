// Stand-in for the ad SDK's app configuration (ads are not rebuilt here).
package adconfig;

public final class AdConfig {

    private AdConfig() {
    }

    public static String getAppId() {
        return "stand-in";
    }

    /** Splash ad load timeout, ms. */
    public static int getTimeout() {
        return 3500;
    }
}
