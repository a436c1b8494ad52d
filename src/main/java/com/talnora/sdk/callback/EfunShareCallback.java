/*
 * EfunSDK.efunShare calls one of these, each time with an empty Bundle.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * The answer of EfunSDK.efunShare.
 */
public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
