package com.talnora.sdk.callback;

import com.talnora.googlepay.callback.CheckPromoCallback;

import java.util.List;

/**
 * The answer of EfunSDK.checkGooglePromoPurchase: the result and the promo purchases found.
 */
public interface EfunCheckPromoCallback {
    void onCheckFinish(CheckPromoCallback.CheckPromoResult checkPromoResult, List<String> list);
}
