/*
 * Holds the six values of a login check result, set once by the constructor and returned unchanged
 * by getters; with no setters, nothing changes after construction.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The game server's answer to a session token, passed back to the SDK server by
 * EfunSDK.efunSecurityPassBackSDK.
 */
public class EfunLoginAuthEntity {
    private String userId;
    private String timestamp;
    private String expired;
    private String sdkSign;
    private String accessToken;
    private String event;

    /**
     * Every value, the timestamp and expiry included, is kept as a String exactly as passed;
     * nothing is parsed or validated here, so callers own any format rules.
     */
    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sdkSign, String accessToken, String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sdkSign = sdkSign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExpired() {
        return expired;
    }

    public String getSdkSign() {
        return sdkSign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEvent() {
        return event;
    }
}
