package com.talnora.sdk.callback;

import com.talnora.googlepay.callback.ConsumePromoCallback;

import java.util.List;

/**
 * The answer of EfunSDK.consumeGooglePromoPurchase: the result and the promo purchases consumed.
 */
public interface EfunConsumePromoCallback {
    void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult consumePromoResult, List<String> list);
}
