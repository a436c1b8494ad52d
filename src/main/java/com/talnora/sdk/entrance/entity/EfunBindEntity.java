/*
 * Holds one bind request built in steps: Builder collects the bind type, user id and callback
 * through chained setters that return the same builder, and build() copies them into an entity
 * that has getters but no setters.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunBindCallback;

/**
 * A bind request for EfunSDK.efunBind, made with Builder.
 */
public class EfunBindEntity {
    public enum EfunBindingType {
        BIND_PHONE
    }

    private EfunBindingType bindType;
    private String userId;
    private EfunBindCallback callback;

    /**
     * Private, so an entity comes only from Builder.build(); it copies the builder's current
     * values, so changing the builder afterwards does not alter an entity already built.
     */
    private EfunBindEntity(Builder builder) {
        this.bindType = builder.bindType;
        this.userId = builder.userId;
        this.callback = builder.callback;
    }

    public EfunBindingType getBindType() {
        return bindType;
    }

    public String getUserId() {
        return userId;
    }

    public EfunBindCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private EfunBindingType bindType;
        private String userId;
        private EfunBindCallback callback;

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder callback(EfunBindCallback callback) {
            this.callback = callback;
            return this;
        }

        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }
}
