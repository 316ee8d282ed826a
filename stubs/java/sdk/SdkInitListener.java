// Stand-in for the ad SDK's init listener (ads are not rebuilt here).
package sdk;

public interface SdkInitListener {
    void onSuccess();

    void onError(String msg);
}
