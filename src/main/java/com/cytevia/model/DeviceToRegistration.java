/*
 * Immutable device description plus one mutable answer slot: the six device and app fields are set
 * once by the constructor and only read afterwards, while setWsResponse records the service's
 * answer over the initial -1.
 */
package com.cytevia.model;

/**
 * A device as deviceRegistration sends it, with the service's answer (0, 1 or 2).
 */
public class DeviceToRegistration {

    private String deviceToken;
    private String deviceName;
    private String deviceOS;
    private String appName;
    private String appVersion;
    /**
     * Only reported through isDevelopment; nothing in this class branches on it.
     */
    private boolean development;
    /** -1 until the service answers, which BaseSyncManager.shouldRegisterDevice reads as not registered. */
    private int wsResponse = -1;

    public DeviceToRegistration(String deviceToken, String deviceName, String deviceOS, String appName, String appVersion, boolean development) {
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;
        this.deviceOS = deviceOS;
        this.appName = appName;
        this.appVersion = appVersion;
        this.development = development;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isDevelopment() {
        return development;
    }

    public int getWsResponse() {
        return wsResponse;
    }

    /**
     * Any int is stored without a range check; the last value set wins, and nothing here resets it
     * to -1.
     */
    public void setWsResponse(int wsResponse) {
        this.wsResponse = wsResponse;
    }
}
