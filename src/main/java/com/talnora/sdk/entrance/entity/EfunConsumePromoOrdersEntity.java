/*
 * Carries the user, server and role values plus the promo type and callback for consuming a role's
 * Google Play promo purchases, all fixed once by the constructor.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunConsumePromoCallback;

/**
 * Consuming the role's Google Play promo purchases (EfunSDK.consumeGooglePromoPurchase).
 */
public class EfunConsumePromoOrdersEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private PromoType promoType;
    private EfunConsumePromoCallback callback;

    /**
     * Arguments are stored as given, with no checks, so null or empty strings pass through
     * unchanged; only the promo type and callback can be read back through getters.
     */
    public EfunConsumePromoOrdersEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel,
            PromoType promoType, EfunConsumePromoCallback callback) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.promoType = promoType;
        this.callback = callback;
    }

    public PromoType getPromoType() {
        return promoType;
    }

    public EfunConsumePromoCallback getCallback() {
        return callback;
    }
}
