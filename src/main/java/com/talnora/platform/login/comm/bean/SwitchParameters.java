package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The SDK server's switch answer: a code ("e1000" when the request succeeded) and one value per
 * switch name asked for.
 */
public class SwitchParameters {
    private JSONObject json;

    public SwitchParameters(JSONObject json) {
        this.json = json;
    }

    public String getCode() {
        return json.optString("code");
    }

    public String getSwitchByKey(String key) {
        return json.optString(key);
    }
}
