package com.talnora.sdk.entrance.entity;

import com.talnora.service.callback.OnLoginCallback;

/**
 * What EfunSDK.efunLogin needs: where to answer, and whether a remembered login type signs in
 * again at once.
 */
public class EfunLoginEntity {
    private OnLoginCallback onLoginCallback;
    private boolean autoLogin;

    public EfunLoginEntity(OnLoginCallback onLoginCallback) {
        this.onLoginCallback = onLoginCallback;
    }

    public OnLoginCallback getOnLoginCallback() {
        return onLoginCallback;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
