/*
 * Describes one tracking event built in steps: TrackingEventBuilder takes the event key up front,
 * the optional channel, role and server values through chained setters, and build() copies them
 * into an entity with getters only.
 */
package com.talnora.sdk.entrance.entity;

/**
 * A tracking event for EfunSDK.efunTrackEvent, made with TrackingEventBuilder.
 */
public class EfunTrackingEventEntity {
    private String eventKey;
    private int trackingChannel;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;

    /**
     * Private, so instances come only from TrackingEventBuilder.build(); each build copies the
     * builder's values at that moment, so one builder can produce several entities.
     */
    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        this.eventKey = builder.eventKey;
        this.trackingChannel = builder.trackingChannel;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.serverCode = builder.serverCode;
        this.serverName = builder.serverName;
    }

    public String getEventKey() {
        return eventKey;
    }

    public int getTrackingChannel() {
        return trackingChannel;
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

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public static class TrackingEventBuilder {
        private String eventKey;
        /**
         * Stays 0 when setTrackingChannel is never called.
         */
        private int trackingChannel;
        /**
         * The role and server values default to empty strings, so an event built without
         * setRoleInfo or setServerInfo returns "" rather than null from those getters.
         */
        private String roleId = "";
        private String roleName = "";
        private String roleLevel = "";
        private String serverCode = "";
        private String serverName = "";

        public TrackingEventBuilder(String eventKey) {
            this.eventKey = eventKey;
        }

        /** The channels the event is reported to. */
        public TrackingEventBuilder setTrackingChannel(int trackingChannel) {
            this.trackingChannel = trackingChannel;
            return this;
        }

        /**
         * Sets all three role values together; passing null replaces the empty-string default with
         * null.
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        /**
         * Sets both server values together; as with setRoleInfo, a null argument overrides the
         * empty-string default.
         */
        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
