/*
 * Reports one user action to the platform server's tracking endpoint, with its category, action,
 * label and the app's package name added to RequestManager's base parameters. init must run first:
 * until a context is stored, track only logs and sends nothing.
 */
package epd.utils.tracke;

import android.content.Context;

import epd.entrance.RequestManager;
import epd.utils.log.PlatformLogUtil;

import java.util.Map;

/**
 * 用户行为统计：分类、动作、标签上报到平台服务端
 */
public class TrackingUtils {

    private static Context sContext;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static void track(String category, String action, String label) {
        if (sContext == null) {
            PlatformLogUtil.logI("TrackingUtils 未初始化");
            return;
        }
        Map<String, String> params = RequestManager.baseParams();
        params.put("category", category);
        params.put("action", action);
        params.put("label", label);
        params.put("packageName", sContext.getPackageName());
        RequestManager.post(RequestManager.url("tracking"), params, null);
    }
}
