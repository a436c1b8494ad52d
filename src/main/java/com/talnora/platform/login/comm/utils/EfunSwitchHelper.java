package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
        new OkHttpClient().newCall(new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("typeNames", typeNames).build())
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        EfunLogUtil.logE("switch request failed: " + e.getMessage());
                        answer(callBack, "{}");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        answer(callBack, response.body().string());
                    }
                });
    }

    private static void answer(final OnEfunSwitchCallBack callBack, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                callBack.switchCallBack(new SwitchParameters(json));
            }
        });
    }
}
