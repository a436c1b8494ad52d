/*
 * Singleton entrance that the game calls for login, role and event reports, binding, Google Play
 * billing, sharing, the platform and web pages. initial must run first, because it stores the
 * server base URL that every request path is appended to. Server calls go through post, which
 * sends a form with OkHttp off the main thread. deliver then parses the body and calls the Answer
 * on the main thread, with an empty JSONObject when the request failed or the body is not JSON.
 * Login state lives in Efun.db and in the login entity that efunLogin keeps.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.service.login.entity.LoginResultEntity;

import epd.config.PlatformContext;
import epd.entrance.PlatformManager;
import epd.module.FragmentContainerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.billing.GooglePlayBilling;
import standin.share.ShareApps;

/**
 * The SDK's entrance: login (the login page PageContainer, or a remembered login type at once),
 * the reports to the SDK server, binding, billing, sharing and the platform.
 */
public class EfunSDK {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static EfunSDK efunSDK;
    /**
     * One client for every request, so all of them share OkHttp's connection pool and dispatcher.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Null until initial runs; request URLs are built as sdkUrl plus a path such as "login".
     */
    private String sdkUrl;
    /**
     * Set by efunLogin; efunLoginByType and PageContainer.onBackPressed call its login callback.
     */
    private EfunLoginEntity loginEntity;
    /**
     * Role of the latest efunRoleLogin, reused by efunRoleLogout and cleared there.
     */
    private EfunRoleEntity roleEntity;
    /**
     * Request code for the web page activity; onActivityResult handles only this code.
     */
    private static final int REQUEST_WEB_PAGE = 0xEF01;
    /**
     * The web page waiting to close; non-null only between efunOpenWebPage and the matching
     * onActivityResult.
     */
    private EfunWebPageEntity webPageEntity;

    /**
     * The SDK server's answer (JSON), on the main thread; an empty object when the request failed.
     */
    public interface Answer {
        void onAnswer(JSONObject json);
    }

    private EfunSDK() {
    }

    public static EfunSDK getInstance() {
        if (efunSDK == null) {
            efunSDK = new EfunSDK();
        }
        return efunSDK;
    }

    public void initial(Activity act) {
        // Read from the build's string resource; "" when it is missing.
        sdkUrl = EfunResourceUtil.findStringByName(act, "efun_sdk_url");
        // Gives ProxyManager an activity so its build-setting checks work before the login page
        // opens.
        ProxyManager.getInstance().setActivity(act);
        EfunLoginUtils.getInstance().initLoginSwitch(act);
        EfunLoginUtils.getInstance().initMacBindStatus(act);
    }

    /**
     * The SDK server's base URL, ending in "/".
     */
    public String getSdkUrl() {
        return sdkUrl;
    }

    public void efunSetLanguage(Activity act, EfunLanguageEnum language) {
        // Stored as the enum's code; efunShowPlatform reads it back, with en_US as fallback.
        EfunResConfiguration.setSDKLanguage(act, language.getCode());
    }

    /**
     * With auto-login and a remembered login type, signs in again with it at once; else opens the
     * login page.
     */
    public void efunLogin(Activity act, EfunLoginEntity loginEntity) {
        // Stored before either branch, because both paths end in efunLoginByType, whose success
        // path calls this entity's callback.
        this.loginEntity = loginEntity;
        String loginType = EfunHelper.getNativeLoginType(act);
        // Example: with auto-login on and "fb" remembered, the user is signed in at once and no
        // page shows; with auto-login off, or nothing remembered, PageContainer opens.
        if (loginEntity.isAutoLogin() && !TextUtils.isEmpty(loginType)) {
            efunLoginByType(act, loginType);
        } else {
            act.startActivity(new Intent(act, PageContainer.class));
        }
    }

    public EfunLoginEntity getLoginEntity() {
        return loginEntity;
    }

    /**
     * Signs in with a login type ("mac", "phonelogin", "efun", "fb", ...) for this device. On code
     * 1000 the type is remembered, the login page (when act is it) closes and the login callback
     * gets the result; otherwise the server's message is shown.
     */
    public void efunLoginByType(final Activity act, final String loginType) {
        // Sends the login type and this device's persistent id as form fields.
        FormBody body = new FormBody.Builder()
                .add("loginType", loginType)
                .add("device", getDeviceId(act))
                .build();
        post(sdkUrl + "login", body, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // A numeric 1000 also matches, since optString turns it into "1000". A failed
                // request delivers {} with no message, so the toast reads "network error"; a
                // message that is present but empty shows an empty toast.
                if (!"1000".equals(json.optString("code"))) {
                    EfunToast.showS(act, json.optString("message", "network error"));
                    return;
                }
                // 手机登录记为 efun，另存 is_phone_login（EfunHelper.getNativeLoginType 读取）
                if ("phonelogin".equals(loginType)) {
                    EfunResConfiguration.setLoginType(act, "efun");
                    EfunDatabase.saveSimpleInfo(act, "Efun.db", "is_phone_login", true);
                } else {
                    EfunResConfiguration.setLoginType(act, loginType);
                    EfunDatabase.saveSimpleInfo(act, "Efun.db", "is_phone_login", false);
                }
                // Written once only: the first successful type stays even after logout, and it
                // keeps "phonelogin" as given rather than "efun".
                if (TextUtils.isEmpty(EfunDatabase.getSimpleString(act, "Efun.db", "first_login_type"))) {
                    EfunDatabase.saveSimpleInfo(act, "Efun.db", "first_login_type", loginType);
                }
                EfunLoginUtils.getInstance().saveLoginCount(act);
                // Only the login page is closed; an auto-login started from the game's own
                // activity leaves that activity open.
                if (act instanceof PageContainer) {
                    act.finish();
                }
                // The result takes code, sessionToken and loginType from the server's answer, not
                // from the loginType argument.
                loginEntity.getOnLoginCallback().onSuccess(new LoginResultEntity(json.optString("code"),
                        json.optString("sessionToken"), json.optString("loginType")));
            }
        });
    }

    public void efunLogout(Activity act, EfunLogoutEntity logoutEntity) {
        // Clears only the remembered login type; the device id and the first login type stay in
        // Efun.db.
        EfunResConfiguration.setLoginType(act, "");
        // Called right away, since logout makes no server request.
        logoutEntity.getLogoutListener().afterLogout();
    }

    public void efunRoleLogin(Activity act, EfunRoleEntity roleEntity) {
        // Kept so efunRoleLogout can report the same user, server and role.
        this.roleEntity = roleEntity;
        // Fire-and-forget: report only logs the server's code and message.
        report("roleLogin", new FormBody.Builder()
                .add("userId", roleEntity.getUserId())
                .add("serverCode", roleEntity.getServerCode())
                .add("serverName", roleEntity.getServerName())
                .add("roleId", roleEntity.getRoleId())
                .add("roleName", roleEntity.getRoleName())
                .add("roleLevel", roleEntity.getRoleLevel())
                .build());
    }

    /**
     * Reports that the role of the last efunRoleLogin left; nothing when no role entered.
     */
    public void efunRoleLogout(Activity act) {
        // When no role has entered, or it has already left, no request is sent.
        if (roleEntity == null) {
            return;
        }
        report("roleLogout", new FormBody.Builder()
                .add("userId", roleEntity.getUserId())
                .add("serverCode", roleEntity.getServerCode())
                .add("roleId", roleEntity.getRoleId())
                .build());
        // Cleared so a second efunRoleLogout sends nothing.
        roleEntity = null;
    }

    public void efunTrackEvent(Activity act, EfunTrackingEventEntity eventEntity) {
        // The channel is turned into text by concatenation because form values are strings.
        report("trackEvent", new FormBody.Builder()
                .add("eventKey", eventEntity.getEventKey())
                .add("channel", "" + eventEntity.getTrackingChannel())
                .add("roleId", eventEntity.getRoleId())
                .add("roleName", eventEntity.getRoleName())
                .add("roleLevel", eventEntity.getRoleLevel())
                .add("serverCode", eventEntity.getServerCode())
                .add("serverName", eventEntity.getServerName())
                .build());
    }

    /**
     * Passes the game server's answer to the session token back to the SDK server.
     */
    public void efunSecurityPassBackSDK(Activity act, EfunLoginAuthEntity authEntity) {
        // Sent as a report, so the game learns nothing of the answer beyond the log.
        report("passBack", new FormBody.Builder()
                .add("userId", authEntity.getUserId())
                .add("timestamp", authEntity.getTimestamp())
                .add("expired", authEntity.getExpired())
                .add("sdksign", authEntity.getSdkSign())
                .add("accessToken", authEntity.getAccessToken())
                .add("event", authEntity.getEvent())
                .build());
    }

    public void efunBind(Activity act, final EfunBindEntity bindEntity) {
        // bindType is sent as the enum constant's name.
        FormBody body = new FormBody.Builder()
                .add("bindType", bindEntity.getBindType().name())
                .add("userId", bindEntity.getUserId())
                .build();
        post(sdkUrl + "bind", body, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                EfunLogUtil.logD("efunBind: " + json.optString("code") + " " + json.optString("message"));
                // A missing or non-numeric code becomes -1, so a failed request answers -1 with
                // the message "".
                bindEntity.getCallback().onBindResult(json.optInt("code", -1), json.optString("message"));
            }
        });
    }

    public void efunPay(Activity act, EfunPayEntity payEntity) {
        // The callback runs before efunPay returns. Only a code equal to GooglePlayBilling.OK
        // counts as success, and the Bundle carries that code under "code" either way.
        int code = GooglePlayBilling.launchBillingFlow(payEntity.getProductId());
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        if (code == GooglePlayBilling.OK) {
            payEntity.getPayCallBack().onPaySuccess(bundle);
        } else {
            payEntity.getPayCallBack().onPayFailure(bundle);
        }
    }

    public void checkGooglePromoPurchase(Activity act, EfunCheckPromoOrdersEntity ordersEntity) {
        // Queried by the promo type's name, e.g. "PRE_REGISTRATION".
        List<String> purchases = GooglePlayBilling.queryPurchases(ordersEntity.getPromoType().name());
        // An empty list means query_no_promo and any other list means query_success; the list is
        // passed in both cases.
        ordersEntity.getCallback().onCheckFinish(purchases.isEmpty() ? CheckPromoCallback.CheckPromoResult.query_no_promo
                : CheckPromoCallback.CheckPromoResult.query_success, purchases);
    }

    public void consumeGooglePromoPurchase(Activity act, EfunConsumePromoOrdersEntity ordersEntity) {
        List<String> purchases = GooglePlayBilling.queryPurchases(ordersEntity.getPromoType().name());
        for (String purchase : purchases) {
            GooglePlayBilling.consume(purchase);
        }
        // The result depends only on whether the query found purchases.
        ConsumePromoCallback.ConsumePromoResult result = purchases.isEmpty() ? ConsumePromoCallback.ConsumePromoResult.nothing_to_consume
                : ConsumePromoCallback.ConsumePromoResult.consume_success;
        EfunLogUtil.logD("consumeGooglePromoPurchase: " + result + " " + purchases);
        ordersEntity.getCallback().onConsumeFinish(result, purchases);
    }

    public void efunShare(Activity act, EfunShareEntity shareEntity) {
        // The share app name comes from the share utilities, e.g. "WeChat WxFriend" or "Line";
        // depending on the kind, bitmaps or imagePath may be null.
        boolean shared = ShareApps.share(shareEntity.getShareApp(), shareEntity.getTitle(), shareEntity.getContent(),
                shareEntity.getBitmaps(), shareEntity.getImagePath());
        if (shared) {
            shareEntity.getCallback().onShareSuccess(new Bundle());
        } else {
            shareEntity.getCallback().onShareFail(new Bundle());
        }
    }

    /**
     * Starts the platform (floating button) for the entered role, with the SDK's area, game code
     * and language.
     */
    public void efunShowPlatform(Activity act, EfunPlatformEntity platformEntity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(PlatformContext.KEY_UID, platformEntity.getUserId());
        params.put(PlatformContext.KEY_SERVER_CODE, platformEntity.getServerCode());
        params.put(PlatformContext.KEY_ROLE_ID, platformEntity.getRoleId());
        params.put(PlatformContext.KEY_ROLE_NAME, platformEntity.getRoleName());
        params.put(PlatformContext.KEY_ROLE_LEVEL, platformEntity.getRoleLevel());
        params.put(PlatformContext.KEY_REMARK, platformEntity.getRemark());
        // The area and the game code come from the build's string resources, and are "" when
        // missing.
        params.put(PlatformContext.KEY_AREA, EfunResourceUtil.findStringByName(act, "efun_platform_area"));
        params.put(PlatformContext.KEY_GAME_CODE, EfunResourceUtil.findStringByName(act, "efun_game_code"));
        // Never "", because getSDKLanguage falls back to en_US.
        params.put(PlatformContext.KEY_LANGUAGE, EfunResConfiguration.getSDKLanguage(act));
        PlatformManager.getInstance().startPlatform(act, params);
    }

    public void efunDestoryPlatform(Activity act) {
        // Same call that onDestroy makes.
        PlatformManager.getInstance().destory(act);
    }

    /**
     * Opens the platform's web page on the entity's URL; its callback's onFinish comes when the page
     * closes (onActivityResult).
     */
    public void efunOpenWebPage(Activity act, EfunWebPageEntity webPageEntity) {
        // A second call before the first page closes replaces the entity, so only the newest
        // callback gets onFinish.
        this.webPageEntity = webPageEntity;
        Bundle bundle = new Bundle();
        // The page gets the URL under "Url" inside the bundle extra "Intent_Bundle_Data".
        bundle.putString("Url", webPageEntity.getUrl());
        Intent intent = new Intent(act, FragmentContainerActivity.class);
        intent.putExtra("Intent_Bundle_Data", bundle);
        // The game must forward its own onActivityResult to this SDK for onFinish to run.
        act.startActivityForResult(intent, REQUEST_WEB_PAGE);
    }

    /**
     * No work on start, restart or stop; only resume, pause and destroy reach PlatformManager.
     */
    public void onStart(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onResume(Activity act) {
        PlatformManager.getInstance().resume(act);
    }

    public void onPause(Activity act) {
        // pauseAndStop is called on pause, and onStop adds nothing.
        PlatformManager.getInstance().pauseAndStop(act);
    }

    public void onStop(Activity act) {
    }

    public void onDestroy(Activity act) {
        PlatformManager.getInstance().destory(act);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Any result code counts as closed; an unrelated request code, or no pending page, does
        // nothing.
        if (requestCode == REQUEST_WEB_PAGE && webPageEntity != null) {
            EfunWebPageEntity closed = webPageEntity;
            // Cleared before onFinish, so a callback that opens another page keeps its new entity.
            webPageEntity = null;
            closed.getCallback().onFinish();
        }
    }

    /**
     * This device's id for the SDK server: made once and kept in Efun.db.
     */
    private String getDeviceId(Context context) {
        String deviceId = EfunDatabase.getSimpleString(context, "Efun.db", "efun_device_id");
        // Example: the first call finds "", then saves and returns a random UUID in its
        // 36-character text form. Later calls return that same id until the app's data is cleared.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * A report whose answer is only logged.
     */
    private void report(final String path, FormBody body) {
        // The path names the report: "roleLogin" posts to sdkUrl + "roleLogin" and logs
        // "roleLogin: <code> <message>".
        post(sdkUrl + path, body, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                EfunLogUtil.logD(path + ": " + json.optString("code") + " " + json.optString("message"));
            }
        });
    }

    /**
     * Posts the form to the SDK server's url; the answer comes on the main thread.
     */
    public void post(String url, FormBody body, final Answer answer) {
        // enqueue runs the call on OkHttp's own threads and calls back there, so both outcomes go
        // through deliver to reach the main thread.
        client.newCall(new Request.Builder()
                .url(url)
                .post(body)
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        EfunLogUtil.logE("request failed: " + e.getMessage());
                        // A failed request still answers, with "{}", so the caller hears back even
                        // when the network fails.
                        deliver(answer, "{}");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read whatever the HTTP status; an error page that is not
                        // JSON ends up as an empty object in deliver.
                        deliver(answer, response.body().string());
                    }
                });
    }

    private void deliver(final Answer answer, final String body) {
        // The Handler on the main looper moves parsing and the Answer to the main thread, where
        // answers show toasts and finish activities.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    // Unparseable text, e.g. "<html>", becomes an empty object, the same as a
                    // failed request.
                    json = new JSONObject();
                }
                answer.onAnswer(json);
            }
        });
    }
}
