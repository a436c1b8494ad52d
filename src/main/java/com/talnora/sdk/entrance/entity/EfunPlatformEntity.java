/*
 * Holds the six role values as Strings, set once in the constructor and returned unchanged by
 * getters, with no setters.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The role's values that EfunSDK.efunShowPlatform hands to the platform (floating button).
 */
public class EfunPlatformEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;

    /**
     * Values are stored as given, so null or empty strings pass through unchanged; any
     * required-value check has to happen where they are consumed.
     */
    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRemark() {
        return remark;
    }
}
