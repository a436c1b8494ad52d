/*
 * Sends form-encoded POST requests to the platform server through one shared OkHttp client. Each
 * endpoint method starts from baseParams, adds its own fields, looks up its address by key in
 * PlatformContext's url map, and goes through the async post, which delivers its callback on the
 * main thread. The blocking post overload is for callers already on a worker thread, such as
 * CdnUtils. Every request reads PlatformContext at call time, so it sends whatever values are set
 * at that moment.
 */
package epd.entrance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLocalUtil;

import epd.config.PlatformContext;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 平台服务端接口请求，地址取自 PlatformContext 的 url 列表，参数取自平台上下文
 */
public class RequestManager {

    /**
     * A single client for all calls, so connections and dispatcher threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 请求用户 member 信息，并上报上次的在线时长
     */
    public static void initMemberInfo(EpdRequestCallback callback) {
        Map<String, String> params = baseParams();
        params.put("roleName", PlatformContext.getInstance().getRoleName());
        params.put("roleLevel", PlatformContext.getInstance().getRoleLevel());
        params.put("online", PlatformContext.getInstance().getPlateFormOnline(true));
        post(url("member"), params, callback);
    }

    /**
     * 请求悬浮按钮开关及按钮列表
     */
    public static void initFloatSwitch(Activity act, EpdRequestCallback callback) {
        Map<String, String> params = baseParams();
        params.put("version", EfunLocalUtil.getVersionCode(act));
        post(url("floatSwitch"), params, callback);
    }

    /**
     * 请求平台配置（菜单开关）
     */
    public static void initPlatformConfigs(Activity act, EpdRequestCallback callback) {
        Map<String, String> params = baseParams();
        params.put("version", EfunLocalUtil.getVersionCode(act));
        post(url("config"), params, callback);
    }

    /**
     * 请求有红点的模块的红点数
     */
    public static void initPlatformRedDotInfo(EpdRequestCallback callback) {
        Map<String, String> params = baseParams();
        // The module list is joined with commas, so [1, 4-2] becomes "1,4-2"; an empty list sends
        // an empty string.
        params.put("modules", TextUtils.join(",", PlatformContext.getInstance().getRedDotModuleList()));
        post(url("redDot"), params, callback);
    }

    /**
     * 告诉服务端该模块的红点已读
     */
    public static void dismissPlatformRedDot(String module, int num) {
        Map<String, String> params = baseParams();
        params.put("module", module);
        params.put("num", String.valueOf(num));
        // Fire-and-forget report: the callback only logs, and nothing retries on failure.
        post(url("redDotDismiss"), params, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                PlatformLogUtil.logI("红点已读上报 Result = " + result);
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("红点已读上报失败");
            }
        });
    }

    /**
     * 平台各接口共用的参数
     */
    public static Map<String, String> baseParams() {
        PlatformContext context = PlatformContext.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("uid", context.getUid());
        params.put("gameCode", context.getGameCode());
        params.put("serverCode", context.getServerCode());
        params.put("roleId", context.getRoleId());
        params.put("area", context.getArea());
        params.put("language", context.getLanguage());
        // netFlag is the only value defaulted here; any other null value becomes "" later, in
        // request().
        params.put("netFlag", context.getNetFlag() == null ? "" : context.getNetFlag());
        return params;
    }

    /**
     * Returns null when the key has no entry in the url map; OkHttp then rejects the null URL, and
     * the async post turns that into onError.
     */
    public static String url(String key) {
        return PlatformContext.getInstance().getPlatUrlMaps().get(key);
    }

    private static Request request(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty fields because FormBody.Builder.add does not accept
            // null.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * 同步请求（在子线程调用），返回服务端内容，失败抛出 IOException
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        // try-with-resources closes the response and its body on every path, including the thrown
        // IOException.
        try (Response response = client.newCall(request(url, params)).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an exception, so callers see a single failure path; the
                // body is not read.
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    /**
     * 异步请求，callback 在主线程回调，可为 null
     */
    public static void post(String url, Map<String, String> params, final EpdRequestCallback callback) {
        // Created on the calling thread but bound to the main looper, so every callback below runs
        // on the main thread whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        PlatformLogUtil.logI("请求：" + url + " " + params);
        Request request;
        try {
            request = request(url, params);
        } catch (Exception e) {
            PlatformLogUtil.logI("请求地址有误：" + url);
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads; onFailure and onResponse arrive
        // there, not on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PlatformLogUtil.logI("请求失败：" + e.getMessage());
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean success = response.isSuccessful();
                // The body is read on the worker thread before posting, since it cannot be read
                // after close; for a non-2xx reply it is read and then discarded.
                final String result = response.body().string();
                response.close();
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                callback.onSuccess(result);
                            } else {
                                callback.onError();
                            }
                        }
                    });
                }
            }
        });
    }
}
