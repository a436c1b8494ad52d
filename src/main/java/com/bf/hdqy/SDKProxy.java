/*
 * Bridges a Unity game to a login, payment, tracking and sharing SDK. Each public method builds
 * the SDK's entity objects from plain strings and runs the SDK call on the activity's UI thread
 * through runOnUiThread. Login goes from requestLoginAuth through the SDK's login callback into
 * verifyToken, which sends the session token to a server over OkHttp. It forwards the reply and
 * some device details to the Unity object "GameManagerGO", then hands the parsed fields back to
 * the SDK. The userId field, filled from that reply, is read by later role, payment and promo
 * calls, and the reportLogin flag lets roleEnter report a role only once until logoutRole runs.
 */
package com.bf.hdqy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.tools.EfunToast;
import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.interfaces.feature.share.util.EfunWechatShare;
import com.talnora.interfaces.feature.share.util.EfunWhatsAppShare;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunCheckPromoCallback;
import com.talnora.sdk.callback.EfunConsumePromoCallback;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;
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
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One instance wraps one activity. Fields such as efunPayEntity, commentEntity, bindEntity,
 * shareData and imgPath are set on the calling thread and read later inside UI-thread runnables,
 * so a second call made before the first runnable runs replaces the value that runnable will see.
 */
public class SDKProxy {
    private MainActivity activity;
    private EfunRoleEntity roleInfo;
    private EfunPlatformEntity platInfo;
    private EfunPayEntity efunPayEntity;
    private EfunWebPageEntity commentEntity;
    private EfunBindEntity bindEntity;
    private Bitmap shareData;
    private Handler handler;
    /**
     * Gates most Log.v output; the charge callbacks, openUrl and openWebComment log whether or not
     * it is set.
     */
    private boolean showLog = true;
    /**
     * Base address for verifyToken; when it is the empty string, verifyToken returns at once and
     * Unity is never sent onLogin.
     */
    public String phpUrl = "https://203.0.113.10:18080/taisdk";
    /**
     * Set only inside the constructor's UI runnable, after the SDK's initial call returns.
     */
    private Boolean initOk = false;
    /**
     * Sent to Unity as the setSdkVersion message, converted to text, for example 20 becomes "20".
     */
    public int sdkVersion = 20;
    private String imgPath;
    /**
     * pid and gid are put unchanged into the verifyToken query string.
     */
    private String pid = "104";
    private String gid = "1040251";
    /**
     * Filled by verifyToken before its request is sent, so it is already set when
     * notifyUnityLoginOK passes it to Unity.
     */
    private String loginType = "";
    /**
     * Empty until a verifyToken reply carries a "userid" pair; role, platform, payment and promo
     * entities copy whatever value it holds at the moment they are built.
     */
    private String userId = "";
    /**
     * True means the next roleEnter reports to the SDK; roleEnter clears it and logoutRole sets it
     * again.
     */
    private boolean reportLogin = true;
    /**
     * Kept in a field so the UI runnable in consumeGooglePromoPurchase can reach the entity built
     * on the caller's thread.
     */
    private EfunConsumePromoOrdersEntity consumeOrdersEntity;
    /**
     * runOnUiThread runs the action at once when the caller is already on the UI thread and
     * otherwise posts it, so initOk may still be false when this constructor returns.
     */
    public SDKProxy(MainActivity activity) {
        this.activity = activity;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().initial(SDKProxy.this.activity);
                SDKProxy.this.initOk = true;
            }
        });
    }

    /**
     * Reports whether the SDK's initial call has finished; once true it never goes back to false.
     */
    public boolean isInitOk(){
        return this.initOk;
    }

    /**
     * language must not be null; an empty string keeps the current SDK language. When setLanguage
     * is used, its runnable is queued before the login runnable, so the language is applied before
     * login starts.
     */
    public void requestLoginAuth(  final String language) {
        if (showLog) {
            Log.v("SDK", "requestLoginAuth: language:" + language);
        }
        if (language.length() > 0) {
            setLanguage(language);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a successful login leads anywhere (to verifyToken); a back press does
                // nothing, so Unity gets no onLogin message in that case.
                EfunLoginEntity loginEntity = new EfunLoginEntity(new OnLoginCallback() {
                    @Override
                    public void onSuccess(LoginResultEntity loginResultEntity) {
                        if (showLog) {
                            Log.v("SDK", "Login Success:" + loginResultEntity.getCode());
                        }
                        verifyToken(loginResultEntity);
                    }

                    @Override
                    public void onBackPressed() {

                    }
                });
                // Asks the SDK to log in automatically, so a stored session can reach onSuccess
                // without a login screen.
                loginEntity.setAutoLogin(true);
                EfunSDK.getInstance().efunLogin(activity, loginEntity);
            }
        });
    }

    /**
     * Reports a role entering the game and shows the SDK platform for it, and may then trigger the
     * promo check.
     */
    public void roleEnter(final String flatZone,final String serverName,final String roleId,
                     final String roleName,final String roleLevel){
        if (showLog)
        {
            Log.v("SDK","roleEnter: flatZone:" + flatZone
                    + " serverName:" + serverName + " roleId:" + roleId + " roleName:" + roleName + " roleLevel:" + roleLevel);
        }

        // Repeated calls are ignored until logoutRole sets reportLogin again, so the role is
        // reported once per role session.
        if (!reportLogin)
        {
            return;
        }
        reportLogin = false;
        // userId is read now; if the verifyToken reply has not arrived yet, both entities carry an
        // empty account id.
        roleInfo = new EfunRoleEntity(userId, flatZone, serverName, roleId, roleName, roleLevel);
        platInfo = new EfunPlatformEntity(userId, flatZone, roleId, roleName, roleLevel, "1");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunRoleLogin(activity, roleInfo);
                EfunSDK.getInstance().efunShowPlatform(activity, platInfo);


                // roleLevel must be empty or a whole number, because parseInt throws on text such
                // as "12a". "53" runs the promo check, "52" does not, and "" is skipped by the
                // length test.
                if(roleInfo.getRoleLevel().length()>0&&Integer.parseInt(roleInfo.getRoleLevel()) >= 53){
                    // Called inside this UI runnable, so the promo check also runs on the UI
                    // thread.
                    checkGooglePromoPurchase(roleInfo.getServerCode(), roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLevel());
                }
            }
        });
    }
    /**
     * Logs out of the SDK account only; reportLogin is not reset here and Unity is not notified,
     * because afterLogout is empty.
     */
    public void requestLogout(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showLog)
                {
                    Log.v("SDK","logout");
                }

                EfunLogoutEntity logoutEntity = new EfunLogoutEntity(new EfunLogoutListener() {
                    @Override
                    public void afterLogout() {

                    }
                });
                EfunSDK.getInstance().efunLogout(activity,logoutEntity);
            }
        });

    }

    public void logoutRole(){
        // Reset before posting the runnable, so a roleEnter arriving right after this is reported
        // again.
        reportLogin = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showLog)
                {
                    Log.v("SDK","logoutRole");
                }
                EfunSDK.getInstance().efunRoleLogout(activity);
                EfunSDK.getInstance().efunDestoryPlatform(activity);
            }
        });
    }

    /**
     * Starts a Google Play purchase through the SDK for the current userId and the given role.
     */
    public void charge(String payInfo,final String productId,final String flatZone,final String serverName,final String productDesc,
                       final String roleId,final String roleName,final String roleLevel,
                       final String money,String extraInfo) {
        if (showLog)
        {
            Log.v("SDK","charge: floatZone:"+flatZone+" serverName:" + serverName + " roleId:" + roleId + " roleName:" + roleName + " roleLevel:" + roleLevel + " money:" + money);
        }

        EfunPayType payType = EfunPayType.PAY_GOOGLE;
        // money fills both amount arguments. The result callbacks only write to the log, so Unity
        // learns nothing here about a purchase succeeding or failing.
        efunPayEntity = new EfunPayEntity(payType,userId,flatZone,roleId,roleName, roleLevel,"",productDesc,money,money,new EfunPayCallBack() {
            @Override
            public void onPaySuccess(Bundle bundle) {
                Log.v("SDK","charge success");
            }

            @Override
            public void onPayFailure(Bundle bundle) {
                Log.v("SDK","charge failure");
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunPay(activity,efunPayEntity);
            }
        });
    }

    /**
     * Opens url in the SDK's web view; the url is logged whether or not showLog is set, and
     * onFinish does nothing.
     */
    public void openUrl(final String url){
        Log.v("SDK", url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunWebPageEntity webPageEntity = EfunWebPageEntity.getWebPageEntityWithUrl(url, new EfunWebviewCallback() {
                    @Override
                    public void onFinish() {

                    }
                });
                EfunSDK.getInstance().efunOpenWebPage(activity, webPageEntity);
            }
        });
    }

    /**
     * Maps a language code to an SDK language enum by exact, case-sensitive match. Codes with no
     * branch, such as "zh-CN" or "EN", leave the SDK language as it was.
     */
    public void setLanguage(final String langType) {
        if (showLog) {
            Log.v("SDK","set SDK Language: " + langType);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example "zh_CN" selects the enum constant zh_CH, and "en" selects en_US.
                if (langType.equals("zh_CN")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.zh_CH);
                    ///简体中文
                } else if (langType.equals("zh_HK")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.zh_HK);
                    ////繁体中文（香港）
                } else if (langType.equals("zh_TW")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.zh_TW);
                    ////繁体中文（台湾）
                } else if (langType.equals("en")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.en_US);
                    ////英文
                } else if (langType.equals("ko")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.ko_KR);
                    ////韩语（韩国）
                } else if (langType.equals("ja")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.ja_JP);
                    ////日语（日本）
                } else if (langType.equals("in")||langType.equals("id")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.en_ID);
                    ////印尼语（印尼）
                } else if (langType.equals("th")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.th_TH);
                    ////泰语（泰国）
                } else if (langType.equals("vi")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.vi_VN);
                    ////越南语（越南）
                } else if (langType.equals("ar")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.ar_AE);
                    ////阿拉伯
                } else if (langType.equals("ru")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.ru_RU);
                    ////俄语
                } else if (langType.equals("de")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.de_DE);
                    ////德语
                } else if (langType.equals("pt")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.pt_PT);
                    ////葡萄牙语
                } else if (langType.equals("fr")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.fr_FR);
                    ////法语
                } else if (langType.equals("tr")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.tr_TR);
                    ////土耳其语
                } else if (langType.equals("es")) {
                    EfunSDK.getInstance().efunSetLanguage(activity, EfunLanguageEnum.es_ES);
                    ////西班牙
                }
            }
        });
    }

    /**
     * Sends a tracking event named keyStr with role and server details; keyType only appears in
     * the log lines.
     */
    public void report(final String keyType,final String keyStr,final String codeStr,final String serverStr,final String idStr,final String nameStr,final String levelStr) {
        if (showLog) {
            Log.v("SDK", "report: type:" + keyType + " key:" + keyStr);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showLog) {
                    Log.v("SDK", "report to SDK: type:" + keyType + " key:" + keyStr);
                }
                // codeStr and serverStr go to setServerInfo as the server code and server name;
                // idStr, nameStr and levelStr go to setRoleInfo.
                EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(keyStr)
                        .setTrackingChannel(126)//上报渠道
                            .setRoleInfo(idStr, nameStr,levelStr)//角色信息
                        .setServerInfo(codeStr, serverStr)//服务器信息
                        .build();
                    //根据事件实体参数调用EfunSDK.getInstance().efunTrackEvent即可上报事件
                EfunSDK.getInstance().efunTrackEvent(activity, trackingEventEntity);
            }
        });
    }

    /**
     * Runs on the SDK login callback's thread. The HTTP call is asynchronous, and both of its
     * outcomes return to the UI thread before they touch Unity or the SDK.
     */
    public void verifyToken(LoginResultEntity loginResultEntity)
    {
        if ("".equals(phpUrl)){
            return;
        }

        // The session token is put into the query unchanged; gameCode is fixed in the text.
        String urlNameString = phpUrl + "/verifyToken.php?&pid=" + pid + "&gid=" + gid + "&gameCode=aehd&sessionToken="
                + loginResultEntity.getSessionToken();
        // Stored before the request is sent, so notifyUnityLoginOK can read it once the reply
        // arrives.
        loginType = loginResultEntity.getLoginType();
        if (showLog) {
            Log.v("SDK", "验证token：" + phpUrl + "/verifyToken.php");
        }


        OkHttpClient okHttpClient = new OkHttpClient();
        try {

        // enqueue returns at once; OkHttp calls onFailure or onResponse later on its own
        // background thread.
        okHttpClient.newCall(new  Request.Builder()
                .get()
                .url(urlNameString)
                .build())
                .enqueue(new Callback() {
                    @Override

                    public void onFailure(Call call, IOException e) {
                        if (showLog)
                        {
                            Log.v("SDK","验证失败");
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure Unity gets onLogin with an empty payload, the same
                                // message name a successful reply uses.
                                UnityPlayer.UnitySendMessage("GameManagerGO","onLogin","");
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status closes the response and goes through onFailure, so an
                        // HTTP error and a network error both give Unity the same empty onLogin.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // The body is read here on the background thread; only the finished string
                        // is handed to the UI runnable.
                        final String responseStr = response.body().string();
                        if (showLog)
                        {
                            Log.v("SDK","验证成功");
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unity gets the raw reply before it is parsed; notifyUnityLoginOK
                                // does not read userId, so the order of these steps does not
                                // change what Unity receives.
                                notifyUnityLoginOK(responseStr);

                                // response is a query string of key=value pairs joined by '&'
                                String[] pairs = responseStr.split("&");
                                // Keys missing from the reply stay as empty strings and are passed
                                // on that way.
                                String timestamp = "";
                                String expired = "";
                                String sdkSign = "";
                                String accessToken = "";
                                String event = "";
                                // Each pair is split at its first '=', so a value may itself
                                // contain '='. For "userid=42&sdksign=a=b&flag", userId becomes
                                // "42", sdkSign becomes "a=b", and "flag" is skipped because it
                                // has no '='. Unknown keys are ignored, and for a repeated key the
                                // last one wins.
                                for (String pair: pairs) {

                                    int index = pair.indexOf("=");
                                    if (index < 0) continue;
                                    String cmd = pair.substring(0,index);
                                    String datas = pair.substring(index + 1);
                                    switch (cmd){
                                        case "userid":
                                            // Writes the shared field used by later role, payment
                                            // and promo calls; a reply without "userid" keeps the
                                            // earlier value.
                                            userId = datas;
                                            break;
                                        case "sdksign":
                                            sdkSign =datas;
                                            break;
                                        case "timestamp":
                                            timestamp =datas;
                                            break;
                                        case "expired":
                                            expired = datas;
                                            break;
                                        case "accessToken":
                                            accessToken = datas;
                                            break;
                                        case "event":
                                            event = datas;
                                            break;
                                    }
                                }
                                if (showLog)
                                {
                                    Log.v("SDK","上报验证：userId：" + userId + " timestamp:" + timestamp + " expired:" + expired
                                            + " event:" + event);
                                }
                                // Passes the verified session values back to the SDK; this runs
                                // after Unity has already been sent onLogin.
                                EfunSDK.getInstance().efunSecurityPassBackSDK(activity, new EfunLoginAuthEntity(userId, timestamp, expired, sdkSign,
                                        accessToken, event));
                            }
                        });

                    }


                });
        }
        catch (Exception e)
        {
            // Only catches errors raised while building or enqueuing the request, such as an
            // invalid URL; network and HTTP errors arrive through onFailure.
            System.out.println("验证出错" + e.getMessage());
        }
    }

    /**
     * Opens the SDK's app-comment page for a role; versions below 112 return at once, so 111 does
     * nothing and 112 opens the page.
     */
    public void openWebComment(final int zone,String serverName, long roleId, final String roleName,final int serverVersionCode)
    {

        if(serverVersionCode < 112) return;

        commentEntity =EfunWebPageEntity.getAppCommentEntity(
                roleId+"",
                roleName,
                zone+"",
                serverVersionCode + "",
                new EfunWebviewCallback(){

                    @Override
                    public void onFinish() {
                        // Unity is sent sendAppCommentReward whenever the SDK reports the page
                        // finished; the callback receives no result to check.
                        UnityPlayer.UnitySendMessage("GameManagerGO","sendAppCommentReward","");
                    }

                }
        );

        Log.v("openWebComment", "openWebComment");
        // Fixed key and value attached to every comment entity.
        commentEntity.setCustomizedKey("level");
        commentEntity.setCustomizedValue("10");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunOpenWebPage(activity, commentEntity);
            }
        });
    }

    /**
     * The userId parameter hides the field of the same name, so the id given by the caller is
     * bound, not the one from login. The bind result is ignored.
     */
    public void bindPhone(long userId){
        bindEntity = new EfunBindEntity.Builder()
                .bindType(EfunBindEntity.EfunBindingType.BIND_PHONE)
                .userId(userId + "")
                .callback(new EfunBindCallback() {
                    @Override
                    public void onBindResult(int result, String errorMsg) {

                    }
                })
                .build();
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().efunBind(activity, bindEntity);
            }
        });
    }

    /**
     * data must not be null. decodeByteArray returns null for bytes it cannot decode, and that
     * null is still passed to the share entity.
     */
    public void shareImage(byte[] data)
    {
        shareData = BitmapFactory.decodeByteArray(data,0,data.length);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunShareEntity shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(new Bitmap[]{shareData}, new EfunShareCallback() {
                    @Override
                    public void onShareSuccess(Bundle bundle) {
                        // A successful share sends Unity sendShareReward; a failed share sends
                        // nothing.
                        UnityPlayer.UnitySendMessage("GameManagerGO","sendShareReward","");
                    }

                    @Override
                    public void onShareFail(Bundle bundle) {

                    }
                });
                EfunSDK.getInstance().efunShare(activity,shareEntity);
            }
        });

    }

    /**
     * Calls the SDK directly on the caller's thread; when reached from roleEnter, that is the UI
     * thread.
     */
    public void checkGooglePromoPurchase(String serverCode, String roleId, String roleName, String roleLevel ){
        EfunCheckPromoOrdersEntity efunCheckPromoOrdersEntity  = new EfunCheckPromoOrdersEntity(userId, serverCode, roleId, roleName, roleLevel, PromoType.PRE_REGISTRATION, new EfunCheckPromoCallback() {
            @Override
            public void onCheckFinish(CheckPromoCallback.CheckPromoResult checkPromoResult, List<String> list) {
                if (showLog)
                {
                    Log.v("SDK","checkPromoResult:" + checkPromoResult);
                }
                // Only query_success sends Unity showPromoPurchase; any other result is only
                // logged, and the returned list is not read.
                switch (checkPromoResult) {
                    case query_success:
                        UnityPlayer.UnitySendMessage("GameManagerGO","showPromoPurchase","");
                        break;
                }
            }
        });
        EfunSDK.getInstance().checkGooglePromoPurchase(activity, efunCheckPromoOrdersEntity);
    }

    /**
     * Posts the consume call to the UI thread. The callback's switch has only a default case, so
     * Unity hears nothing about the result.
     */
    public void consumeGooglePromoPurchase(String serverCode, String roleId, String roleName, String roleLevel ){
        consumeOrdersEntity = new EfunConsumePromoOrdersEntity(userId, serverCode, roleId, roleName, roleLevel, PromoType.PRE_REGISTRATION, new EfunConsumePromoCallback() {
            @Override
            public void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult consumePromoResult, List<String> list) {
                switch (consumePromoResult) {
                    default:
                        break;
                }
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().consumeGooglePromoPurchase(activity, consumeOrdersEntity);
            }
        });
    }

    /**
     * Runs on the UI thread from verifyToken. Unity receives, in this order, the SDK version, the
     * raw login reply, the login type, the device model, the OS release, an empty channel id, the
     * Android ID and the MAC address.
     */
    private void notifyUnityLoginOK(String responseStr){
        UnityPlayer.UnitySendMessage("GameManagerGO","setSdkVersion","" + sdkVersion);
        UnityPlayer.UnitySendMessage("GameManagerGO","onLogin", responseStr);
        UnityPlayer.UnitySendMessage("GameManagerGO","setLoginType",loginType);
        UnityPlayer.UnitySendMessage("GameManagerGO","setDevice", Build.MODEL);
        UnityPlayer.UnitySendMessage("GameManagerGO","setOS", Build.VERSION.RELEASE);
        UnityPlayer.UnitySendMessage("GameManagerGO","setChannelId","");
        UnityPlayer.UnitySendMessage("GameManagerGO","setAndroidId", getAndroidId());
        UnityPlayer.UnitySendMessage("GameManagerGO","setMac", getMac());
    }

    /**
     * Chooses a MAC source by API level: WifiManager below M, the sysfs file from M to below N,
     * and the network interface list from N up. Colons are then removed and letters lowercased, so
     * "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
     */
    private String getMac(){
        String mac = "0";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = getMacFromHardware();
        }

        // All three sources can return null, so null or empty is turned into "0" before replaceAll
        // is called.
        if (mac == null || mac.equals("")){
            mac = "0";
        }

        return mac.replaceAll(":", "").toLowerCase();
    }

    /**
     * Returns "0" for a null context or when getConnectionInfo throws or returns null; otherwise
     * returns whatever the WifiInfo reports, which getMac then checks for null or empty.
     */
    private String getMacDefault(Context context) {
        if (context == null) {
            return "0";
        }

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return "0";
        }
        return info.getMacAddress();
    }

    /**
     * Only the interface named wlan0 (any case) is read. If no such interface exists, or the
     * lookup throws, null is returned and getMac turns it into "0".
     */
    private String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder macString = new StringBuilder();
                for (byte b : macBytes) {
                    // With a Byte argument, %02X prints the unsigned value, so the bytes 0x0A and
                    // 0xFF give "0A:FF:" before the trailing colon is removed.
                    macString.append(String.format("%02X:",b));
                }

                // Guards an empty hardware address, which would otherwise leave nothing to delete.
                if (macString.length() > 0) {
                    macString.deleteCharAt(macString.length() - 1);
                }
                return macString.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the settings ANDROID_ID, or "" when it is null, so Unity is never sent a null.
     */
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (androidId == null) {
            androidId = "";
        }

        return androidId;
    }

    /**
     * Reads the first line of the wlan0 sysfs address file through a shell process. It returns the
     * trimmed line, or null when there is no output or an IOException is thrown.
     */
    private String getMacAddress() {
        String macAddress = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            ir = new InputStreamReader( process.getInputStream());
            input = new LineNumberReader(ir);

            // Seeded with a non-null value so the loop runs at least once; it stops at the first
            // line read, or when readLine returns null at the end of the output.
            String str = "0";
            while(str != null) {
                str = input.readLine();
                if (str != null) {
                    macAddress = str.trim();
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    /**
     * Each lifecycle method forwards the activity event to the SDK on the UI thread. When called
     * from the UI thread, runOnUiThread runs it at once, inside the activity's own callback.
     */
    public void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onStart(activity);
            }
        });
    }
    public void onRestart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onRestart(activity);
            }
        });
    }
    public void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onResume(activity);
            }
        });
    }
    public void onPause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onPause(activity);
            }
        });
    }
    public void onStop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onStop(activity);
            }
        });
    }
    public void onDestroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onDestroy(activity);
            }
        });
    }
    public void onNewIntent(Intent intent) {
    }
    /**
     * Forwards the request code, result code and intent unchanged, so SDK screens started for a
     * result (login, pay, share) can finish.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EfunSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    /**
     * 截屏分享
     * @param shareType
     * @param filePath
     */
    public void screenCaptureSharing(String shareType, String filePath) {

        // shareType must not be null, because a switch on a null String throws. Matching is exact
        // and lowercase, and an unknown type does nothing.
        switch (shareType){
            case "facebook":
                facebookLocalPicShare(filePath);
                break;

            case "wechatfriends":
                weChatFriendsPicShare(filePath);
                break;

            case "wechatmoments":
                weChatMomentsPicShare(filePath);
                break;

            case "line":
                linePicShare(filePath);
                break;

            case "whatsapp":
                whatsAppPicShare(filePath);
                break;

            default:
                break;
        }
    }

    /**
     * whatsApp图片分享
     * @param filePath
     */
    private void whatsAppPicShare(String filePath) {
        // The path is saved in the shared imgPath field and read later by the runnable. WhatsApp
        // and Line get the path itself, while the WeChat and Facebook shares decode the file into
        // a Bitmap first.
        imgPath = filePath;
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                EfunShareEntity efunShareEntity = EfunWhatsAppShare.getWhatsAppShareEntity("","",imgPath,
                        new EfunShareCallback() {
                            @Override
                            public void onShareSuccess(Bundle bundle) {
                                Toast.makeText(activity,"whatsapp图片分享成功",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onShareFail(Bundle bundle) {
                                Toast.makeText(activity,"whatsapp图片分享失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                EfunSDK.getInstance().efunShare(activity,efunShareEntity);
            }
        });
    }

    /**
     * Line图片分享
     * @param filePath
     */
    private void linePicShare(String filePath) {
        // The file path is passed as is; the file is not opened here, so a missing file only
        // surfaces inside the share helper.
        imgPath = filePath;
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                EfunShareEntity shareEntity = EfunLineShare.getLineShareEntity("","linePicShare",imgPath,
                        new EfunShareCallback() {
                            @Override
                            public void onShareSuccess(Bundle bundle) {
                                Toast.makeText(activity,"Line图片分享成功",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onShareFail(Bundle bundle) {
                                Toast.makeText(activity,"Line图片分享失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                EfunSDK.getInstance().efunShare(activity,shareEntity);
            }
        });
    }

    /**
     * 微信朋友圈图片分享
     * @param filePath
     */
    private void weChatMomentsPicShare(String filePath) {
        // Reads the image at imgPath and shares it to WeChat moments (WxFriendCircle).
        imgPath = filePath;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream after the share entity is handed over. A
                // missing or unreadable file throws an IOException here, so nothing is shared and
                // only a stack trace is printed.
                try (FileInputStream fStream = new FileInputStream(imgPath)) {
                    // decodeStream returns null if the file is not a decodable image, and that
                    // null is still handed to the share entity.
                    Bitmap bmp = BitmapFactory.decodeStream(fStream);

                    EfunShareEntity efunShareEntity =
                            EfunWechatShare.getWechatImageShareEntity(bmp, EfunWechatShare.WxShareType.WxFriendCircle, new EfunShareCallback() {
                                @Override
                                public void onShareSuccess(Bundle bundle) {
                                    Toast.makeText(activity,"微信朋友圈图片分享成功",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onShareFail(Bundle bundle) {
                                    Toast.makeText(activity,"微信朋友圈图片分享失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                    EfunSDK.getInstance().efunShare(activity,efunShareEntity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 微信好友图片分享
     * @param filePath
     */
    private void weChatFriendsPicShare(String filePath) {
        // Same flow as the moments share, but with WxFriend, so the image goes to a single WeChat
        // chat instead.
        imgPath = filePath;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try (FileInputStream fStream = new FileInputStream(imgPath)) {
                    Bitmap bmp = BitmapFactory.decodeStream(fStream);

                    EfunShareEntity efunShareEntity =
                            EfunWechatShare.getWechatImageShareEntity(bmp, EfunWechatShare.WxShareType.WxFriend, new EfunShareCallback() {
                                @Override
                                public void onShareSuccess(Bundle bundle) {
                                    Toast.makeText(activity,"微信好友图片分享成功",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onShareFail(Bundle bundle) {
                                    Toast.makeText(activity,"微信好友图片分享失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                    EfunSDK.getInstance().efunShare(activity,efunShareEntity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Facebook图片分享
     * @param filePath
     */
    private void facebookLocalPicShare(String filePath) {
        // Shares one local image through the Facebook share entity. Unlike shareImage, a success
        // here only shows a toast and does not send Unity sendShareReward.
        imgPath = filePath;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with the WeChat shares, a file that cannot be opened ends in a printed stack
                // trace and no share.
                try (FileInputStream fStream = new FileInputStream(imgPath)) {
                    Bitmap bmp = BitmapFactory.decodeStream(fStream);

                    EfunShareEntity shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(new Bitmap[]{bmp}, new EfunShareCallback() {
                        @Override
                        public void onShareSuccess(Bundle bundle) {
                            EfunToast.showS(activity,"onShareSuccess");
                        }

                        @Override
                        public void onShareFail(Bundle bundle) {
                            EfunToast.showS(activity,"onShareFail");
                        }
                    });
                    EfunSDK.getInstance().efunShare(activity, shareEntity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
