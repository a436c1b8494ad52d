package com.talnora.sdk.callback;

/**
 * The answer of EfunSDK.efunBind: the SDK server's code and message.
 */
public interface EfunBindCallback {
    void onBindResult(int result, String errorMsg);
}
