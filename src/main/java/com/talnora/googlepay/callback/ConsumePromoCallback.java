package com.talnora.googlepay.callback;

/**
 * Results of consuming promo purchases.
 */
public interface ConsumePromoCallback {
    enum ConsumePromoResult {
        /** the promo purchases found were consumed */
        consume_success,
        /** there was no promo purchase to consume */
        nothing_to_consume
    }
}
