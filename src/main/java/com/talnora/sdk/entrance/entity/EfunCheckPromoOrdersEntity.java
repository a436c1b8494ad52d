/*
 * Carries the user, server and role values plus the promo type and callback for one Google Play
 * promo purchase check, all fixed once by the constructor.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunCheckPromoCallback;

/**
 * A check for Google Play promo purchases (EfunSDK.checkGooglePromoPurchase) for a role.
 */
public class EfunCheckPromoOrdersEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private PromoType promoType;
    private EfunCheckPromoCallback callback;

    /**
     * Arguments are stored as given, with no checks, so null or empty strings pass through
     * unchanged; only the promo type and callback can be read back through getters.
     */
    public EfunCheckPromoOrdersEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel,
            PromoType promoType, EfunCheckPromoCallback callback) {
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

    public EfunCheckPromoCallback getCallback() {
        return callback;
    }
}
