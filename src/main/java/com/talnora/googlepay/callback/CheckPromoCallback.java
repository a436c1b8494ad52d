package com.talnora.googlepay.callback;

/**
 * Results of a check for promo purchases.
 */
public interface CheckPromoCallback {
    enum CheckPromoResult {
        /** promo purchases were found */
        query_success,
        /** the query found no promo purchase */
        query_no_promo
    }
}
