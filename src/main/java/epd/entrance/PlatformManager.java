/*
 * Drives the floating-button platform for a host activity by checking the caller's parameters and
 * then chaining asynchronous steps, each started from the previous step's callback: CDN domain
 * setup, login-time statistics, member info, the float-button switch, platform config and red-dot
 * info, ending in openFloatButton. openModule runs the same setup and member steps and then opens
 * one module page in FragmentContainerActivity instead of the floating window. Shared state lives
 * in the PlatformContext singleton (member, config, float items, red-dot modules) and in the
 * isStop and isOpenModule flags. pauseAndStop, resume and destory pause, restart or tear down the
 * online-time statistics and the floating window.
 */
package epd.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import epd.base.EfunBaseAsynCallback;
import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.config.cdn.CdnUtils;
import epd.event.util.PlatformEventUtil;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：efunPlatform管理类，用于管理平台对外提供的 接口 生命周期
 */
public class PlatformManager {
    /**
     * Created on the first getInstance call; all manager state below lives on this single object.
     */
    private static PlatformManager instance = null;

    private PlatformManager() {
    }

    /**
     * Returns the shared manager, building it on the first call.
     */
    public static PlatformManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new PlatformManager();
        return instance;
    }

    // 是否停止过程序，是则另外处理
    private boolean isStop = false;

    /**
     * Held weakly so the manager does not keep the host activity alive; replaced on every
     * startPlatform and openModule call, and getActivity returns null once the activity is
     * collected.
     */
    private WeakReference<Activity> mActivity = null;

    /**
     * Captured once when the manager is built; every step below reads and writes session state
     * through it.
     */
    private PlatformContext platformContext = PlatformContext.getInstance();

    /**
     * Key that openModule stores in the caller's parameter map; the config callbacks read it to
     * choose between opening that module and showing the float button, and startPlatform removes
     * it so it never takes part in the parameter comparison.
     */
    private static final String OPEN_MODULE = "open_module";

    // 是否通过单独接口打开过模块
    private boolean isOpenModule = false;

    /**
     * 启动悬浮按钮
     */
    public void startPlatform(Activity act, HashMap<String, Object> paramsMaps) {
        PlatformLogUtil.logI("启动悬浮按钮");
        PlatformLogUtil.logI("参数：");
        PlatformLogUtil.logI(paramsMaps.toString());

        // 单独接口访问的逻辑优化
        paramsMaps.remove(OPEN_MODULE);
        // 是否单独接口访问过，如果单独接口访问过了，则重新走一遍看是否有悬浮按钮那一套流程
        boolean useOpenModuleInterface = isOpenModule;
        // The flag is copied and then reset, so a module-only open forces one full initialization
        // on the next startPlatform call and no more.
        isOpenModule = false;

        mActivity = new WeakReference<>(act);

        // Illegal parameters only produce a log line, and nothing else is started.
        if (platformContext.checkParamsLegal(act, paramsMaps)) {
            // 传入参数和上次一致，不需要初始化
            if (platformContext.isSameParams(paramsMaps) && !useOpenModuleInterface) {
                // 如果urlMaps是空的或动态域名初始化失败
                if (platformContext.getPlatUrlMaps().isEmpty() || !platformContext.initUrl(act)) {
                    PlatformLogUtil.logI("动态域名集合为空，重新获取CDN域名");
                    initCDNConfig(act, null);
                }
                PlatformLogUtil.logI("平台已经初始化并且没有传入参数没改变，跳过初始化过程");
                // Restarts time statistics and the existing floating window instead of rebuilding
                // it; this runs right away and does not wait for the CDN refetch above.
                resume(act);
                return;
            }

            // A stored member means an earlier session was initialized, so its timers, window and
            // cached state are torn down before the new parameters are stored.
            if (platformContext.getMember() != null) {
                destory(act);
            }

            // Must run before init, because the CDN step reads area and game code from the
            // context.
            platformContext.setInfo(act, paramsMaps);
            // Order of the chain: the CDN callback starts login-time statistics, then the member
            // request, and only a successful member load requests the float-button switch.
            init(act, new EfunBaseAsynCallback() {
                @Override
                public void callback() {
                    startLoginTimeStastics(act);
                    initMemberInfo(act, paramsMaps, new EfunBaseAsynCallback() {
                        @Override
                        public void callback() {
                            //请求悬浮按钮显示配置
                            initFloatingButtonSwitch(act, paramsMaps);
                        }
                    });
                }
            });
        } else {
            PlatformLogUtil.logI("平台传入非法参数，初始化失败");
        }
    }


    /**
     * 打开客服模块
     */
    public void openCsFunction(Activity act, HashMap<String, Object> paramsMap) {
        PlatformLogUtil.logI("游戏调用打开客服页面接口");
        // The module name travels to FragmentContainerActivity as the Intent_Module extra.
        openModule(act, paramsMap, "Module_CS");
    }

    /**
     * 视频模块单独打开界面接口
     */
    public void openVideoFunction(Activity act, HashMap<String, Object> paramsMap) {
        PlatformLogUtil.logI("游戏调用打开视频页面接口");
        openModule(act, paramsMap, "Module_Video");
    }

    /**
     * Unlike startPlatform, this path never compares parameters, never starts login-time
     * statistics and never requests the float-button switch.
     */
    private void openModule(final Activity act, final HashMap<String, Object> paramsMap, final String module) {
        if (paramsMap == null) {
            PlatformLogUtil.logI("参数列表为空");
            return;
        }

        PlatformLogUtil.logI("参数：");
        PlatformLogUtil.logI(paramsMap.toString());

        // Tells the next startPlatform call to skip its same-parameters shortcut and run the full
        // setup again.
        this.isOpenModule = true;
        mActivity = new WeakReference<>(act);

        // 记录要打开的模块名称
        paramsMap.put(OPEN_MODULE, module);

        if (platformContext.checkParamsLegal(act, paramsMap)) {
            platformContext.setInfo(act, paramsMap);
            init(act, new EfunBaseAsynCallback() {
                @Override
                public void callback() {
                    //请求用户信息请求
                    initMemberInfo(act, paramsMap, new EfunBaseAsynCallback() {
                        @Override
                        public void callback() {
                            //打开模块界面
                            if (platformContext.getConfigInfo() != null && platformContext.getConfigInfo().getData() != null && platformContext.getConfigInfo().getData().getMenuSwitch() != null) {
                                // Config that is already cached with a menu list opens the page
                                // directly; otherwise the config request is made first, and its
                                // callback opens the module because OPEN_MODULE is set.
                                openModuleFragment(act, paramsMap, module);
                            } else {
                                initPlatformConfig(act, paramsMap);
                            }
                        }
                    });
                }
            });
        } else {
            PlatformLogUtil.logI("平台传入非法参数，初始化失败");
        }
    }

    /**
     * 打开指定模块界面
     */
    private void openModuleFragment(Activity act, HashMap<String, Object> paramsMap, String module) {
        PlatformLogUtil.logI("打开客服页面");
        // The module name is nested in a Bundle under the Intent_Bundle_Data extra, the same
        // layout the float-button click handler builds.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putString("Intent_Module", module);
        intent.putExtra("Intent_Bundle_Data", bundle);
        intent.setClass(act, FragmentContainerActivity.class);
        act.startActivity(intent);
    }


    /**
     * Builds the online-time string from the previous uid, the minutes recorded last time and the
     * current uid, then stores the current uid for the next run. Example: stored uid "A", 5
     * minutes, current uid "B" gives "A_5_0-B".
     */
    private void startLoginTimeStastics(Activity act) {
        PlatformLogUtil.logI("开始进行登录时长的统计");
        EfunLogUtil.efunToast(act, "开始统计时长");
        // Read before timeStartStatictics so that the value comes from the previous session's
        // count.
        long min = CommonUtil.getLastOnlineTime(act);
        PlatformLogUtil.logI("上次登录统计的时长：" + min + "分");
        CommonUtil.timeStartStatictics(act);
        String oldUid = EfunDatabase.getSimpleString(act, "platform.db", "UID");
        // With no stored uid, as on a first run, the current uid fills both sides, so the string
        // becomes "B_5_0-B".
        if (EfunStringUtil.isEmpty(oldUid)) {
            oldUid = PlatformContext.getInstance().getUid();
        }
        PlatformLogUtil.logI("上次登录的UID-oldUid:" + oldUid);
        // Saved after the old value was read, so the next start sees this uid as the previous one.
        EfunDatabase.saveSimpleInfo(act, "platform.db", "UID", PlatformContext.getInstance().getUid());
        PlatformContext.getInstance().setPlateFormOnline(oldUid + "_" + min + "_0-" + PlatformContext.getInstance().getUid());
        PlatformLogUtil.logI("PlateFormOnline" + PlatformContext.getInstance().getPlateFormOnline(false));
    }


    /**
     * 网络相关初始化
     */
    private void initNetworkConfig(Activity act) {
        //获取网络类型的
        tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        // The field tm and the context both keep this service for later network checks.
        PlatformContext.getInstance().setTm(tm);
        // Wi-Fi always overwrites the net flag; without Wi-Fi the flag is written only when it is
        // still empty, so an existing value is kept.
        if (CommonUtil.isWifiActive(act)) {
            PlatformContext.getInstance().setNetFlag("111111111");
        } else if (EfunStringUtil.isEmpty(PlatformContext.getInstance().getNetFlag())) {
            PlatformContext.getInstance().setNetFlag("111111111");
        }
    }

    /**
     * 初始化用户member配置信息
     */
    private void initMemberInfo(final Activity act, final HashMap<String, Object> paramsMap, final EfunBaseAsynCallback callback) {
        //member接口
        Member member = PlatformContext.getInstance().getMember();
        // Skips the request when the cached member belongs to the current uid, and continues the
        // chain at once.
        if (member != null && member.getUid() != null && member.getUid().equals(PlatformContext.getInstance().getUid())) {
            // 无需重新加载，跳过member的初始化
            if (callback != null) {
                callback.callback();
            }
        } else {
            PlatformLogUtil.logI("member接口");
            RequestManager.initMemberInfo(new EpdRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    PlatformLogUtil.logI("member信息请求成功 Result = " + result);
                    // A result that arrives after the activity starts finishing is dropped, and
                    // the callback is never called, so the chain stops here.
                    if (act.isFinishing()) {
                        return;
                    }
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // member接口成功返回1000
                        isSuccess = "1000".equals(jsonObject.optString("code"));
                    } catch (JSONException e) {
                        PlatformLogUtil.logI("Member json信息解析错误 result = " + result);
                        e.printStackTrace();
                        return;
                    }

                    if (!isSuccess) {
                        return;
                    }

                    Gson gson = new Gson();
                    // The whole response body is mapped onto Member, and the store and browser
                    // addresses are set only after the member is in the context.
                    Member member = gson.fromJson(result, Member.class);
                    platformContext.setMember(member);
                    platformContext.setStoreAddress(act);
                    platformContext.setBrowserAddress(act);

                    if (callback != null) {
                        callback.callback();
                    }
                }

                @Override
                public void onError() {
                    // A failure only shows a toast; the float-button switch is never requested.
                    if (!act.isFinishing()) {
                        EfunLogUtil.efunToast(act, "请求个人资料失败");
                    }
                }
            });
        }
    }

    /**
     * Loads platform config, then either opens the pending module or continues to red-dot info and
     * the float button.
     */
    private void initPlatformConfig(final Activity act, final HashMap<String, Object> paramsMaps) {
        PlatformLogUtil.logI("config接口");

        RequestManager.initPlatformConfigs(act, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (act.isFinishing()) {
                    return;
                }
                PlatformLogUtil.logI("Config配置请求成功 Result = " + result);
                Gson gson = new Gson();
                ConfigInfo configInfo = null;
                try {
                    configInfo = gson.fromJson(result, ConfigInfo.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // A body that can't be read (an empty one, an error page) counts as a failed request
                if (configInfo == null) {
                    PlatformLogUtil.logI("Config配置请求有误，解析失败");
                    onError();
                    return;
                }
                // Any code other than "e1000" ends here, with no page, no float button and no
                // onError fallback.
                if ("e1000".equals(configInfo.getCode())) {
                    ConfigInfo.DataBean dataBean = configInfo.getData();
                    if (dataBean != null) {
                        List<ConfigInfo.SubListBean> switchList = dataBean.getMenuSwitch();
                        // Stored before the menu list is checked, so a config with an empty list
                        // replaces the cached one and the onError fallback below then finds no
                        // menu items.
                        platformContext.setConfigInfo(configInfo);
                        if (switchList != null && switchList.size() > 0) {
                            // A module name means this call came from openModule; without one, the
                            // red-dot request comes before the float button is shown.
                            String module = (String) paramsMaps.get(OPEN_MODULE);
                            if (!TextUtils.isEmpty(module)) {
                                openModuleFragment(act, paramsMaps, module);
                            } else {
                                initPlatformRedDot(act, paramsMaps);
                            }
                        } else {
                            PlatformLogUtil.logI("Config配置请求有误，解析失败");
                            onError();
                        }
                    } else {
                        PlatformLogUtil.logI("Config配置请求有误，解析失败");
                        onError();
                    }
                }
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("Config配置请求失败");
                // 如果获取失败，走原来的没有红点的逻辑
                if (platformContext.getConfigInfo() != null && platformContext.getConfigInfo().getData() != null && platformContext.getConfigInfo().getData().getMenuSwitch() != null && platformContext.getConfigInfo().getData().getMenuSwitch().size() > 0) {
                    String module = (String) paramsMaps.get(OPEN_MODULE);
                    if (!TextUtils.isEmpty(module)) {
                        openModuleFragment(act, paramsMaps, module);
                    } else {
                        openFloatButton(act, platformContext.getFloatItemInfos());
                    }
                }
            }
        });
    }


    /**
     * @desc 请求悬浮图标按钮开关配置
     */
    private void initFloatingButtonSwitch(Activity act, final HashMap<String, Object> paramsMaps) {
        // Fills the float items from the server button list, then requests platform config.
        PlatformLogUtil.logI("请求悬浮按钮开关");
        RequestManager.initFloatSwitch(act, new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                PlatformLogUtil.logI("悬浮按钮开关请求成功 Result = " + result);
                if (act.isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of "1" means the float button is enabled; any other code only logs
                    // and shows a toast.
                    if ("1".equals(jsonObject.optString("code"))) {
                        PlatformLogUtil.logI("服务端悬浮按钮开关状态为开启");
                        // A response without a buttons key stops here, and config is never
                        // requested.
                        if (jsonObject.has("buttons")) {
                            JSONArray jsonList = jsonObject.optJSONArray("buttons");
                            // Float items are cleared before the refill so that repeated calls do
                            // not duplicate them; the red-dot module list is only cleared in
                            // destory.
                            platformContext.getFloatItemInfos().clear();
                            // Button types outside this list are skipped, so only these six types
                            // reach the click handler.
                            List<String> supportPlatformList = Arrays.asList("cs", "platformStore", "person", "community", "fhide", "video");
                            for (int i = 0; i < jsonList.length(); i++) {
                                JSONObject itemObject = jsonList.optJSONObject(i);
                                if (itemObject == null || !supportPlatformList.contains(itemObject.optString("type"))) {
                                    continue;
                                }
                                FloatItemBean floatItemBean = new FloatItemBean();
                                floatItemBean.setItemType(itemObject.optString("type"));
                                floatItemBean.setItemName(itemObject.optString("name"));
                                platformContext.getFloatItemInfos().add(floatItemBean);

                                // Maps button types to red-dot module names: cs stays cs,
                                // platformStore becomes store and video stays video.
                                if ("cs".equalsIgnoreCase(itemObject.optString("type"))) {
                                    platformContext.getRedDotModuleList().add("cs");
                                }
                                if ("platformStore".equalsIgnoreCase(itemObject.optString("type"))) {
                                    platformContext.getRedDotModuleList().add("store");
                                }
                                if ("video".equalsIgnoreCase(itemObject.optString("type"))) {
                                    platformContext.getRedDotModuleList().add("video");
                                }
                            }
                            initPlatformConfig(act, paramsMaps);
                        }
                    } else {
                        PlatformLogUtil.logI("服务端悬浮按钮开关状态为关闭");
                        EfunLogUtil.efunToast(act, "服务端悬浮按钮开关状态为关闭");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("悬浮按钮开关请求失败");
            }
        });

    }

    /**
     * initNetworkConfig and TrackingUtils.init are called right after CdnUtils.init returns, not
     * from its callback.
     */
    private void init(Activity act, final EfunBaseAsynCallback callback) {
        initCDNConfig(act, callback);
        initNetworkConfig(act);
        TrackingUtils.init(act);
    }

    /**
     * 根据本地拼接相关参数并初始化cdn域名-异步操作
     */
    private void initCDNConfig(final Activity act, final EfunBaseAsynCallback callback) {
        // The callback runs after the CDN lookup finishes; initUrl then decides whether dynamic
        // domains replace the defaults in the context's URL map.
        CdnUtils.init(act, platformContext.getPlatUrlMaps(), platformContext.getArea(), platformContext.getGameCode(), new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                PlatformLogUtil.logI("当前默认的url列表：");
                if (act.isFinishing()) {
                    return;
                }
                PlatformLogUtil.logI(platformContext.getPlatUrlMaps().toString());
                if (platformContext.initUrl(act)) {
                    PlatformLogUtil.logI("动态域名的url列表：");
                    PlatformLogUtil.logI(platformContext.getPlatUrlMaps().toString());
                } else {
                    // A failed domain lookup only shows a toast, and the chain still continues
                    // with the default URLs.
                    EfunLogUtil.efunToast(act, "下载不到CDN资源，请检查相关配置。");
                }
                if (callback != null) {
                    callback.callback();
                }
            }
        });
    }

    /**
     * 展示悬浮按钮
     */
    private void openFloatButton(final Activity act, ArrayList<FloatItemBean> menuItemsList) {
        // Passes the float items and area to the floating window, then places the button at the
        // configured width and height.
        FloatingWindowManager.getInstance().setFloatItems(menuItemsList);
        FloatingWindowManager.getInstance().setArea(platformContext.getArea());
        EfunScreenUtil util = EfunScreenUtil.getInStance(act);
        float heightScale = platformContext.getFloatBtnHeightRatio();
        int floatWidth = platformContext.getFloatBtnPxWidth();

        int floatHeight;
        // A ratio of -1.0F means the caller gave no value; ratios strictly between 0 and 1 are
        // used, and anything else falls back to half the height. Example: 1920 px with 0.3 gives
        // 576, while 1.5 gives 960.
        if (heightScale == -1.0F) {
            // 取默认值
            floatHeight = util.getPxHeight() / 2;
        } else if (heightScale > 0 && heightScale < 1) {
            // 适配设置的值
            floatHeight = (int) (util.getPxHeight() * heightScale);
        } else {
            // 默认显示在1/2处，当传入的高度百分比有问题时
            floatHeight = util.getPxHeight() / 2;
        }

        PlatformLogUtil.logI("pointY:" + floatHeight);
        FloatingWindowManager.getInstance().initFloatingView(act, floatWidth, floatHeight, new PopItemClickListener() {
            @Override
            public void itemClicked(FloatItemBean floatItemBean, View layout) {
                if (floatItemBean != null) {
                    // Removes the clicked popup layout from the window before the page is opened
                    // or the dialog is shown.
                    act.getWindowManager().removeViewImmediate(layout);
                    PlatformLogUtil.logI("点击事件:" + floatItemBean.getItemType());
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Each type sends a click event and sets the module page; store and cs also
                    // update their red-dot state through PlatformRedDotInfo.
                    switch (floatItemBean.getItemType()) {
                        case "cs":
                            PlatformEventUtil.uploadEvent(act, "EPF_BTN_OPT_" + floatItemBean.getItemType());
                            bundle.putString("Intent_Module", "Module_CS");
                            PlatformRedDotInfo.getInstance().updateValue("3");
                            break;
                        case "platformStore":
                            PlatformEventUtil.uploadEvent(act, "EPF_BTN_OPT_" + floatItemBean.getItemType());
                            bundle.putString("Intent_Module", "Module_Recharge");
                            PlatformRedDotInfo.getInstance().updateValue("__kRechargeIdStr_");
                            // Also reports the store red dot to the server through RequestManager.
                            RequestManager.dismissPlatformRedDot("store", 1);
                            break;
                        case "person":
                            PlatformEventUtil.uploadEvent(act, "EPF_BTN_OPT_" + floatItemBean.getItemType());
                            bundle.putString("Intent_Module", "Module_Person");
                            break;
                        case "community":
                            PlatformEventUtil.uploadEvent(act, "EPF_BTN_OPT_" + floatItemBean.getItemType());
                            bundle.putString("Intent_Module", "Module_Community");
                            break;
                        case "fhide":
                            PlatformEventUtil.uploadEvent(act, "EPF_BTN_OPT_" + floatItemBean.getItemType());
                            showConfirmHideDialog(act);
                            // Returns before the activity starts, because the dialog decides
                            // whether the button is hidden or restored.
                            return;
                        case "video":
                            PlatformEventUtil.uploadEvent(act, "EPF_BTN_OPT_" + floatItemBean.getItemType());
                            bundle.putString("Intent_Module", "Module_Video");
                            break;
                        // An unmatched type still starts the container activity, but with no
                        // Intent_Module value.
                        default:
                            break;
                    }
                    intent.putExtra("Intent_Bundle_Data", bundle);
                    intent.setClass(act, FragmentContainerActivity.class);
                    act.startActivity(intent);
                } else {
                    PlatformLogUtil.logI("获取的悬浮按钮模块为空");
                }
            }
        });
        PlatformEventUtil.uploadEvent(act, "EPF_BTN_SHOW");
        // If pauseAndStop ran while the async chain was still running, the newly built window is
        // stopped right away so that it stays hidden until resume.
        if (isStop) {
            FloatingWindowManager.getInstance().windowManagerStop();
        }
    }

    /**
     * 请求平台红点信息
     */
    private void initPlatformRedDot(final Activity act, final Map<String, Object> paramsMaps) {
        PlatformLogUtil.logI("请求平台红点信息");
        RequestManager.initPlatformRedDotInfo(new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (act.isFinishing()) {
                    return;
                }
                try {
                    // Red-dot data is kept only for code "e1000"; for other codes or malformed
                    // JSON the button still opens, just without red-dot info.
                    if ("e1000".equals(new JSONObject(result).optString("code"))) {
                        Gson gson = new Gson();
                        RedDotBean redDotBean = gson.fromJson(result, RedDotBean.class);
                        PlatformRedDotInfo.getInstance().init(redDotBean);
                        platformContext.setRedDotBean(redDotBean);
                        PlatformLogUtil.logI("请求平台红点信息成功");
                    }
                } catch (JSONException e) {
                    PlatformLogUtil.logI("红点json数据解析异常");
                    e.printStackTrace();
                }
                openFloatButton(act, platformContext.getFloatItemInfos());
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("获取红点信息失败");
                openFloatButton(act, platformContext.getFloatItemInfos());
            }
        });
    }

    /**
     * Returns null once the weakly held activity has been collected.
     */
    public Activity getActivity() {
        return mActivity.get();
    }

    /**
     * 销毁悬浮按钮
     */
    public void destory(Context context) {
        PlatformLogUtil.logI("销毁悬浮按钮");
        PlatformLogUtil.logI("停止统计时长");
        EfunLogUtil.efunToast(context, "停止统计时长");
        CommonUtil.timeStopStatistics(context);
        EfunDatabase.saveSimpleInfo(context, "platform.db", "LOGIN_TIMESTAMP", "");
        FloatingWindowManager.getInstance().windowManagerFinish();
        platformContext.setMember(null);
        platformContext.clearInfo();
        platformContext.setRedDotBean(null);
        platformContext.setConfigInfo(null);
        platformContext.getRedDotModuleList().clear();
        PlatformRedDotInfo.getInstance().clearData();
    }

    /**
     * 暂停停止悬浮按钮
     */
    public void pauseAndStop(Context context) {
        // Remembered so that openFloatButton stops a window that finishes building after this
        // call.
        isStop = true;
        PlatformLogUtil.logI("暂停统计时长");
        EfunLogUtil.efunToast(context, "暂停统计时长");
        CommonUtil.timeStopStatistics(context);
        FloatingWindowManager.getInstance().windowManagerStop();
    }

    /**
     * 恢复启动悬浮按钮
     */
    public void resume(Context context) {
        // Clears the pause flag so that a window built later stays visible.
        isStop = false;
        PlatformLogUtil.logI("恢复统计时长");
        EfunLogUtil.efunToast(context, "恢复统计时长");
        CommonUtil.timeContinueStatistics(context);
        FloatingWindowManager.getInstance().windowManagerRestart(context);
    }


    /**
     * Assigned in initNetworkConfig and passed on to the context.
     */
    private TelephonyManager tm;

    /**
     * Asks the player to confirm hiding the float button: confirm tracks the action and stops the
     * window, while cancel or dismiss restarts it, since the click handler had already removed the
     * popup layout.
     */
    private void showConfirmHideDialog(final Activity context) {
        new AlertDialog.Builder(context).setCancelable(true).setMessage(LanguageUtil.getString(context, "float_hint_hide")).setNegativeButton(LanguageUtil.getString(context, "float_hint_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FloatingWindowManager.getInstance().windowManagerRestart(context);
            }
        }).setPositiveButton(LanguageUtil.getString(context, "float_hint_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TrackingUtils.track("点击悬浮按钮", "隐藏icon", platformContext.getGameCode());
                FloatingWindowManager.getInstance().windowManagerStop();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                FloatingWindowManager.getInstance().windowManagerRestart(context);
            }
        }).show();
    }
}
