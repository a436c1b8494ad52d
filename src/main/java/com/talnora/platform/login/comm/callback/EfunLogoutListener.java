package com.talnora.platform.login.comm.callback;

/**
 * Told when EfunSDK.efunLogout has forgotten the signed-in account.
 */
public interface EfunLogoutListener {
    void afterLogout();
}
