package com.jxzy.task.api.models;

/** Request body naming a user of this app (device id, WeChat code, app code, user id). */
public class BindUserWechatReq {
    public String deviceId;
    public String code;
    public String appCode;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
