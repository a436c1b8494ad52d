/*
 * Tracks online time in platform.db through three stored strings. Start sets the login and resume
 * timestamps and zeroes the total; stop adds the time since the resume timestamp to the total and
 * clears that timestamp; continue sets a fresh resume timestamp only while logged in and paused.
 * getLastOnlineTime reports the total in whole minutes. Also looks up the loading drawable and
 * checks for an active Wi-Fi connection.
 */
package epd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * 平台通用工具：加载动画资源、网络状态、在线时长统计（保存在 platform.db）
 */
public class CommonUtil {

    private static final String DB = "platform.db";
    // 本次登录的时间戳，销毁悬浮按钮时清空；有值表示正在统计
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";
    // 最近一次开始或恢复计时的时间戳，暂停时清空
    private static final String CONTINUE_TIMESTAMP = "CONTINUE_TIMESTAMP";
    // 本次登录已累计的在线毫秒数
    private static final String ONLINE_TIME = "ONLINE_TIME";

    /**
     * 加载中的 GIF
     */
    public static int getLoadingRes(Context context) {
        return EfunResourceUtil.findDrawableIdByName(context, "epd_loading");
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; mobile data or no network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 开始统计：新的一次登录，累计时长归零
     */
    public static void timeStartStatictics(Context context) {
        String now = String.valueOf(System.currentTimeMillis());
        EfunDatabase.saveSimpleInfo(context, DB, LOGIN_TIMESTAMP, now);
        EfunDatabase.saveSimpleInfo(context, DB, CONTINUE_TIMESTAMP, now);
        EfunDatabase.saveSimpleInfo(context, DB, ONLINE_TIME, "0");
    }

    /**
     * 暂停统计：把这段计时加进累计时长
     */
    public static void timeStopStatistics(Context context) {
        String start = EfunDatabase.getSimpleString(context, DB, CONTINUE_TIMESTAMP);
        // An empty resume timestamp means timing is already paused, so a second stop adds nothing.
        if (EfunStringUtil.isEmpty(start)) {
            return;
        }
        // Example: a total of 60000, resumed at 1000000 and stopped at 1090000, gives 60000 +
        // 90000 = 150000 ms.
        long online = getOnlineMillis(context) + System.currentTimeMillis() - Long.parseLong(start);
        EfunDatabase.saveSimpleInfo(context, DB, ONLINE_TIME, String.valueOf(online));
        EfunDatabase.saveSimpleInfo(context, DB, CONTINUE_TIMESTAMP, "");
    }

    /**
     * 恢复统计：只在本次登录还在统计且已暂停时重新计时
     */
    public static void timeContinueStatistics(Context context) {
        // Does nothing before any start or while timing is running, so a resume never overwrites
        // an active timestamp and loses elapsed time.
        if (EfunStringUtil.isEmpty(EfunDatabase.getSimpleString(context, DB, LOGIN_TIMESTAMP))
                || EfunStringUtil.isNotEmpty(EfunDatabase.getSimpleString(context, DB, CONTINUE_TIMESTAMP))) {
            return;
        }
        EfunDatabase.saveSimpleInfo(context, DB, CONTINUE_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 上次登录的在线时长（分钟）
     */
    public static long getLastOnlineTime(Context context) {
        // Integer division truncates: 150000 ms gives 2 minutes.
        return getOnlineMillis(context) / (60 * 1000);
    }

    private static long getOnlineMillis(Context context) {
        String online = EfunDatabase.getSimpleString(context, DB, ONLINE_TIME);
        // An absent total counts as 0.
        return EfunStringUtil.isEmpty(online) ? 0 : Long.parseLong(online);
    }
}
