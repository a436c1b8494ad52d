package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.sdk.entrance.EfunSDK;

import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * Asks the SDK server for switches by name ("login": the login order).
 */
public class EfunSwitchHelper {

    /**
     * typeNames: switch names joined by ",". The answer comes on the main thread; a failed request
     * answers empty parameters (no code).
     */
    public static void switchInitByTypeNames(Context context, String typeNames, final OnEfunSwitchCallBack callBack) {
        String url = EfunResourceUtil.findStringByName(context, "efun_sdk_url") + "switch";
        EfunSDK.getInstance().post(url, new FormBody.Builder().add("typeNames", typeNames).build(), new EfunSDK.Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                callBack.switchCallBack(new SwitchParameters(json));
            }
        });
    }
}
