/*
 * Packages one purchase request (the pay type, user, server and role values, the product, the two
 * amounts and the callback), all fixed by the constructor.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * A purchase for EfunSDK.efunPay.
 */
public class EfunPayEntity {
    private EfunPayType payType;
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;
    private String productId;
    /**
     * The two amounts are separate Strings, so the amount charged and the amount shown can differ;
     * neither is parsed or compared here.
     */
    private String payMoney;
    private String showMoney;
    private EfunPayCallBack payCallBack;

    /**
     * Values are stored as passed, without null checks; of all of them, only the product id and
     * the callback can be read back through getters.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName, String roleLevel,
                         String remark, String productId, String payMoney, String showMoney, EfunPayCallBack payCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.payMoney = payMoney;
        this.showMoney = showMoney;
        this.payCallBack = payCallBack;
    }

    public String getProductId() {
        return productId;
    }

    public EfunPayCallBack getPayCallBack() {
        return payCallBack;
    }
}
