/*
 * Holds the code, session token and login type of one sign-in, set once by the constructor and
 * read through getters, with no setters.
 */
package com.talnora.service.login.entity;

/**
 * The SDK server's answer to a sign-in.
 */
public class LoginResultEntity {
    private String code;
    private String sessionToken;
    private String loginType;

    public LoginResultEntity(String code, String sessionToken, String loginType) {
        this.code = code;
        this.sessionToken = sessionToken;
        this.loginType = loginType;
    }

    public String getCode() {
        return code;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getLoginType() {
        return loginType;
    }
}
