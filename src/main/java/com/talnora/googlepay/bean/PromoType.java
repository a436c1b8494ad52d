package com.talnora.googlepay.bean;

/**
 * The kinds of Google Play promo purchases.
 */
public enum PromoType {
    PRE_REGISTRATION
}
