package com.talnora.sdk.entrance.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;

/**
 * A web page for EfunSDK.efunOpenWebPage: its URL and whom to tell when it closes.
 */
public class EfunWebPageEntity {
    private String url;
    private EfunWebviewCallback callback;
    private String customizedKey;
    private String customizedValue;

    private EfunWebPageEntity(String url, EfunWebviewCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static EfunWebPageEntity getWebPageEntityWithUrl(String url, EfunWebviewCallback callback) {
        return new EfunWebPageEntity(url, callback);
    }

    /**
     * The app comment page of the SDK server for this role.
     */
    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode, String version, EfunWebviewCallback callback) {
        String url = EfunSDK.getInstance().getSdkUrl() + "appComment"
                + "?roleId=" + Uri.encode(roleId)
                + "&roleName=" + Uri.encode(roleName)
                + "&serverCode=" + Uri.encode(serverCode)
                + "&version=" + Uri.encode(version);
        return new EfunWebPageEntity(url, callback);
    }

    /**
     * The URL, with the customized key and value added as one more parameter when a key is set.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(customizedKey)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + Uri.encode(customizedKey) + "=" + Uri.encode(customizedValue);
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public void setCustomizedValue(String customizedValue) {
        this.customizedValue = customizedValue;
    }
}
