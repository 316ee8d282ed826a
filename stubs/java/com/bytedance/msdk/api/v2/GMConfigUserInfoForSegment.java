// Stand-in for the GroMore mediation SDK's user segment info (ads are not rebuilt here).
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    private String channel;
    private String userId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
