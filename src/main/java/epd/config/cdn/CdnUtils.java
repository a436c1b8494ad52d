/*
 * Fetches the area's platform domain list from the "cdn" URL on a background thread. On the main
 * thread it then stores the first domain for the area and hands the command to the caller.
 * getDomain reads the static map. A failed or unparsable request leaves any earlier entry for that
 * area in place.
 */
package epd.config.cdn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;

import epd.entrance.RequestManager;
import epd.utils.log.PlatformLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 CDN 配置地址取该地区的平台域名列表，保存下来给 PlatformContext.initUrl 使用
 */
public class CdnUtils {

    // 地区 -> CDN 下发的平台域名
    private static final Map<String, String> domains = new HashMap<>();

    /**
     * 异步获取域名列表，成功或失败都在主线程回调
     */
    public static void init(Activity act, Map<String, String> urlMap, final String area, String gameCode, final EfunCommandCallBack callBack) {
        final String cdnUrl = urlMap.get("cdn");
        final Map<String, String> params = new HashMap<>();
        params.put("area", area);
        params.put("gameCode", gameCode);
        // The command wraps the blocking post so the callback receives it together with its
        // response; when post throws, setResponse is never called.
        final EfunCommand command = new EfunCommand() {
            @Override
            public void execute() throws Exception {
                setResponse(RequestManager.post(cdnUrl, params));
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    PlatformLogUtil.logI("CDN域名请求失败：" + e.getMessage());
                }
                // Posted whether or not the request failed, so callBack always runs, on the main
                // thread, and domains is written only from that thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        saveDomain(area, command.getResponse());
                        if (callBack != null) {
                            callBack.cmdCallBack(command);
                        }
                    }
                });
            }
        }).start();
    }

    private static void saveDomain(String area, String response) {
        if (response == null) {
            return;
        }
        try {
            JSONArray list = new JSONObject(response).optJSONArray("domains");
            if (list != null && list.length() > 0) {
                // Only the first entry is kept: a response {"domains":["d1","d2"]} stores d1 for
                // the area, and an empty array stores nothing.
                domains.put(area, list.getString(0));
            }
        } catch (Exception e) {
            PlatformLogUtil.logI("CDN域名解析失败：" + response);
        }
    }

    /**
     * 该地区 CDN 下发的第一个域名，没有时为 null
     */
    public static String getDomain(String area) {
        return domains.get(area);
    }
}
