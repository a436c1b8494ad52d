package com.talnora.sdk.callback;

/**
 * Told when a web page opened with EfunSDK.efunOpenWebPage closes.
 */
public interface EfunWebviewCallback {
    void onFinish();
}
