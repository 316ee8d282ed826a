package com.jxzy.task;

/**
 * The signed-in session of the task/account library: this device's id (saved by
 * device.OaidReporter), the app's product code and the user id the app's server gave
 * (login.UserLogin).
 */
public class Manager {

    private static final Manager INSTANCE = new Manager();

    private String deviceId = "";
    private String uuid = "";

    public static Manager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The product code the app's server knows this app by. */
    public String getAppCode() {
        return "065";
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
