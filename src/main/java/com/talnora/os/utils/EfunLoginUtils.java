/*
 * Builds and holds the ordered list of login methods the SDK offers, and stores small login values
 * (MAC-bound user name, login count, remember-password flags) in EfunDatabase under "Efun.db".
 * initLoginSwitch picks where the list comes from: a single-entry list in CS mode, a fixed list
 * when HMS is present, or a local default list that a successful server switch response can
 * replace. Each list builder keeps third-party entries only when ThirdSdkUtil reports that SDK as
 * present. getLoginOrderBeans returns whichever list was assigned last, so it is meant to be read
 * after initLoginSwitch.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.bean.MacBindInfo;
import com.talnora.os.bean.ServerOrderBean;
import com.talnora.os.control.ProxyManager;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class EfunLoginUtils {
    /**
     * Created by getInstance on its first call and reused after that.
     */
    private static EfunLoginUtils efunLoginUtils;
    /**
     * Set to true by getDefaultOrder and to false by getServerOrder; the CS and HMS paths leave it
     * unchanged.
     */
    private boolean isDefault;
    /**
     * Starts empty, so getLoginOrderBeans returns an empty list rather than null before
     * initLoginSwitch runs.
     */
    private ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<>();

    private EfunLoginUtils() {
    }

    public static EfunLoginUtils getInstance() {
        if (efunLoginUtils == null) {
            efunLoginUtils = new EfunLoginUtils();
        }
        return efunLoginUtils;
    }

    /**
     * 初始化登录开关
     */
    public void initLoginSwitch(final Context context) {
        // CS mode is checked before HMS, and neither of these branches asks the server for a
        // switch.
        if (ProxyManager.getInstance().isCs()) {
            loginOrderBeans = getCsOrder();
        } else if (ThirdSdkUtil.hasHms(context)) {
            loginOrderBeans = getHmsOrder(context);
        } else {
            // The default order is assigned before the request, so a usable list exists even if
            // the request fails; only the callback can replace it, and until it does callers see
            // the default.
            loginOrderBeans = getDefaultOrder(context);
            EfunSwitchHelper.switchInitByTypeNames(context, "login", new OnEfunSwitchCallBack() {
                @Override
                public void switchCallBack(SwitchParameters switchParameters) {
                    //开关请求成功
                    if ("e1000".equals(switchParameters.getCode())) {
                        // Reached only when the response code is "e1000"; with any other code, or
                        // an empty "login" value, the default order stays.
                        String result = switchParameters.getSwitchByKey("login");
                        if (!TextUtils.isEmpty(result)) {
                            //使用网络配置
                            loginOrderBeans = getServerOrder(context, result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化绑定状态
     *
     * @param context
     */
    public void initMacBindStatus(Context context) {
        // Cleared first so that bind info from an earlier call does not survive when no user name
        // is stored now.
        ProxyManager.getInstance().setMacBindInfo(null);
        String userName = EfunDatabase.getSimpleString(context, "Efun.db",
                "efun_mac_username");
        if (!TextUtils.isEmpty(userName)) {
            MacBindInfo info = new MacBindInfo(userName, true);
            ProxyManager.getInstance().setMacBindInfo(info);
        }
    }

    /**
     * 保存 mac 绑定用户
     *
     * @param context
     * @param userName
     */
    public void saveBindUserName(Context context, String userName) {
        // Empty names are ignored, so a stored name is never overwritten with an empty one.
        if (!TextUtils.isEmpty(userName)) {
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_mac_username",
                    userName);
        }
    }

    /**
     * 保存登录次数
     *
     * @param context
     */
    public void saveLoginCount(Context context) {
        // Read, increment, write: a stored count of 4 is saved and logged as 5.
        int loginCount = EfunDatabase.getSimpleInteger(context, "Efun.db",
                "login_count");
        loginCount++;
        EfunDatabase.saveSimpleInteger(context, "Efun.db", "login_count", loginCount);
        EfunLogUtil.logI("登录次数：" + loginCount);
    }

    /**
     * 获取当前平台登录次数
     *
     * @param context
     */
    public int getLoginCount(Context context) {
        return EfunDatabase.getSimpleInteger(context, "Efun.db", "login_count");
    }

    /**
     * 是否记住了密码
     *
     * @return
     */
    public boolean isRememberEfPassword(Context context) {
        // Returns false when the flag has never been saved.
        return EfunDatabase.getSimpleBoolean(context, "Efun.db",
                "remember_ef_password_state", false);
    }

    /**
     * 记住user password
     *
     * @param context
     * @param state
     */
    public void saveRememberEfPassword(Context context, boolean state) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db",
                "remember_ef_password_state", state);
    }

    /**
     * 是否记住了密码
     *
     * @return
     */
    public boolean isRememberPhonePassword(Context context) {
        // Returns false when the flag has never been saved.
        return EfunDatabase.getSimpleBoolean(context, "Efun.db",
                "remember_phone_password_state", false);
    }

    /**
     * 记住user password
     *
     * @param context
     * @param state
     */
    public void saveRememberPhonePassword(Context context, boolean state) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db",
                "remember_phone_password_state", state);
    }

    /**
     * Returns true when the app's version code equals one entry of a comma-separated list; for
     * example, "12,13" with code "13" gives true. A null or empty list gives false, and entries
     * are not trimmed, so " 13" does not match "13".
     */
    private boolean isCurrentVersion(Context context, String versions) {
        String[] version;
        if (TextUtils.isEmpty(versions)) {
            version = new String[]{};
        } else {
            version = versions.split(",");
        }
        for (String s : version) {
            if (s.equals(EfunLocalUtil.getVersionCode(context))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使用服务器网络配置的登录顺序
     *
     * @param context
     * @param result
     * @return
     */
    private ArrayList<LoginOrderBean> getServerOrder(Context context, String result) {
        EfunLogUtil.logD("使用服务端配置初始化登录");
        isDefault = false;
        ArrayList<LoginOrderBean> loginOrderBeans;
        // The JSON's logintype array supplies the candidates, and each entry keeps the order value
        // the server sent.
        ServerOrderBean serverOrderBean = new Gson().fromJson(result, ServerOrderBean.class);
        loginOrderBeans = serverOrderBean.getLogintype();
        ArrayList<LoginOrderBean> orderBeans = new ArrayList<>();
        for (LoginOrderBean loginOrderBean : loginOrderBeans) {
            // An entry whose version list names this build is left out; for example, version "13"
            // on build code 13 drops that login type.
            if (isCurrentVersion(context, loginOrderBean.getVersion())) {
                continue;
            }
            // "mac" and "efun" entries are always kept, the other listed types only when their SDK
            // is present, and any unrecognized type is dropped.
            switch (loginOrderBean.getLogintype()) {
                case "mac":
                    orderBeans.add(loginOrderBean);
                    break;
                case "efun":
                    orderBeans.add(loginOrderBean);
                    break;
                case "fb":
                    if (ThirdSdkUtil.hasFb(context)) {
                        orderBeans.add(loginOrderBean);
                    }
                    break;
                case "google":
                    if (ThirdSdkUtil.hasGoogle(context)) {
                        orderBeans.add(loginOrderBean);
                    }
                    break;
                case "vk":
                    if (ThirdSdkUtil.hasVk(context)) {
                        orderBeans.add(loginOrderBean);
                    }
                    break;
                case "twitter":
                    if (ThirdSdkUtil.hasTwitter(context)) {
                        orderBeans.add(loginOrderBean);
                    }
                    break;
                case "phonelogin":
                    if (ThirdSdkUtil.hasPhone(context)) {
                        loginOrderBean.setLogintype("phonelogin");
                        orderBeans.add(loginOrderBean);
                    }
                    break;
            }
        }
        //按照服务端返回的 order 排序
        Collections.sort(orderBeans);
        return orderBeans;
    }

    /**
     * 使用本地定义的登录顺序
     *
     * @param context
     * @return
     */
    private ArrayList<LoginOrderBean> getDefaultOrder(Context context) {
        EfunLogUtil.logD("使用本地配置初始化登录");
        isDefault = true;
        ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<>();
        // The fixed order numbers 1 to 7 keep relative positions when optional entries are
        // skipped; for example, without phone support the list starts mac 1, efun 3.
        LoginOrderBean macOrder = new LoginOrderBean();
        macOrder.setLogintype("mac");
        macOrder.setOrder(1);
        loginOrderBeans.add(macOrder);

        if (ThirdSdkUtil.hasPhone(context)) {
            LoginOrderBean phoneOrder = new LoginOrderBean();
            phoneOrder.setLogintype("phonelogin");
            phoneOrder.setOrder(2);
            loginOrderBeans.add(phoneOrder);
        }

        LoginOrderBean efOrder = new LoginOrderBean();
        efOrder.setLogintype("efun");
        efOrder.setOrder(3);
        loginOrderBeans.add(efOrder);

        if (ThirdSdkUtil.hasGoogle(context)) {
            LoginOrderBean googleOrder = new LoginOrderBean();
            googleOrder.setLogintype("google");
            googleOrder.setOrder(4);
            loginOrderBeans.add(googleOrder);
        }

        if (ThirdSdkUtil.hasFb(context)) {
            LoginOrderBean fbOrder = new LoginOrderBean();
            fbOrder.setLogintype("fb");
            fbOrder.setOrder(5);
            loginOrderBeans.add(fbOrder);
        }

        if (ThirdSdkUtil.hasTwitter(context)) {
            LoginOrderBean twitterOrder = new LoginOrderBean();
            twitterOrder.setLogintype("twitter");
            twitterOrder.setOrder(6);
            loginOrderBeans.add(twitterOrder);
        }

        if (ThirdSdkUtil.hasVk(context)) {
            LoginOrderBean vkOrder = new LoginOrderBean();
            vkOrder.setLogintype("vk");
            vkOrder.setOrder(7);
            loginOrderBeans.add(vkOrder);
        }

        // Sorts by LoginOrderBean's own ordering; the entries are already added in ascending
        // order.
        Collections.sort(loginOrderBeans);
        return loginOrderBeans;
    }

    /**
     * CS mode offers only the efun login and keeps its order value of 3 from the default scheme.
     */
    private ArrayList<LoginOrderBean> getCsOrder(){
        ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<>();
        LoginOrderBean efOrder = new LoginOrderBean();
        efOrder.setLogintype("efun");
        efOrder.setOrder(3);
        loginOrderBeans.add(efOrder);
        return loginOrderBeans;
    }

    /**
     * 华为渠道使用的登录顺序
     *
     * @param context
     * @return
     */
    private ArrayList<LoginOrderBean> getHmsOrder(Context context) {
        // Puts hms first, then efun and mac, with fb and phone added when available; it is built
        // in ascending order and not sorted.
        ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<>();
        if (ThirdSdkUtil.hasHms(context)) {
            LoginOrderBean hmsOrder = new LoginOrderBean();
            hmsOrder.setLogintype("hms");
            hmsOrder.setOrder(1);
            loginOrderBeans.add(hmsOrder);
        }

        LoginOrderBean efOrder = new LoginOrderBean();
        efOrder.setLogintype("efun");
        efOrder.setOrder(2);
        loginOrderBeans.add(efOrder);

        LoginOrderBean macOrder = new LoginOrderBean();
        macOrder.setLogintype("mac");
        macOrder.setOrder(3);
        loginOrderBeans.add(macOrder);

        if (ThirdSdkUtil.hasFb(context)) {
            LoginOrderBean fbOrder = new LoginOrderBean();
            fbOrder.setLogintype("fb");
            fbOrder.setOrder(4);
            loginOrderBeans.add(fbOrder);
        }

        if (ThirdSdkUtil.hasPhone(context)) {
            LoginOrderBean phoneOrder = new LoginOrderBean();
            phoneOrder.setLogintype("phonelogin");
            phoneOrder.setOrder(5);
            loginOrderBeans.add(phoneOrder);
        }
        return loginOrderBeans;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes show in later calls until a
     * new list is assigned.
     */
    public ArrayList<LoginOrderBean> getLoginOrderBeans() {
        return loginOrderBeans;
    }
}
