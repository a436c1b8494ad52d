package com.talnora.service.callback;

import com.talnora.service.login.entity.LoginResultEntity;

/**
 * The answer of EfunSDK.efunLogin: a sign-in, or the player leaving the login page.
 */
public interface OnLoginCallback {
    void onSuccess(LoginResultEntity loginResultEntity);

    void onBackPressed();
}
