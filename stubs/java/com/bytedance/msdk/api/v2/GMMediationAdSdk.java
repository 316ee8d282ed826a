// Stand-in for the GroMore mediation SDK (ads are not rebuilt here): keeps the user segment.
package com.bytedance.msdk.api.v2;

public final class GMMediationAdSdk {

    private static GMConfigUserInfoForSegment userInfo;

    private GMMediationAdSdk() {
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment info) {
        userInfo = info;
    }
}
