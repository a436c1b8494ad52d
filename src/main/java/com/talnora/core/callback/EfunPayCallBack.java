package com.talnora.core.callback;

import android.os.Bundle;

/**
 * The result of a purchase started with EfunSDK.efunPay.
 */
public interface EfunPayCallBack {
    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
