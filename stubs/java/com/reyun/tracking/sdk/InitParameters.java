// Stand-in for the ReYun tracking SDK's init parameters (attribution SDK, not served by any registry).
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oid;
    public String oaid;
}
