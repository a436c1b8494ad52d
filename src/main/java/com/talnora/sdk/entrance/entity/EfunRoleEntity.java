/*
 * Holds the six values describing a role entering the game, set once in the constructor and
 * returned unchanged by getters, with no setters.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The role that enters the game, as EfunSDK.efunRoleLogin reports it.
 */
public class EfunRoleEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    /**
     * Values are stored as given, so null or empty strings pass through unchanged; the server name
     * sits beside the server code and is not derived from it.
     */
    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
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
}
