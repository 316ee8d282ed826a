// Stand-in for the device-id SDK's state holder, which no registry serves.
package sdk;

public final class SdkState {
    public static boolean initialized;
    public static boolean available;
}
