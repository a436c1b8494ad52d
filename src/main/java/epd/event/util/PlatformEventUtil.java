/*
 * Reports a named event to the "event" address, with the common parameters plus the app's package
 * name; fire-and-forget, with no callback and no result.
 */
package epd.event.util;

import android.content.Context;

import epd.entrance.RequestManager;

import java.util.Map;

/**
 * 平台事件上报（悬浮按钮展示、打开、点击各模块）
 */
public class PlatformEventUtil {

    public static void uploadEvent(Context context, String eventName) {
        Map<String, String> params = RequestManager.baseParams();
        params.put("event", eventName);
        params.put("packageName", context.getPackageName());
        RequestManager.post(RequestManager.url("event"), params, null);
    }
}
