package com.talnora.sdk.entrance.constant;

/**
 * How EfunSDK.efunPay charges.
 */
public enum EfunPayType {
    PAY_GOOGLE
}
