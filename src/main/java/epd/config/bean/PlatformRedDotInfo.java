/*
 * Keeps one process-wide table of red-dot counts keyed by module. init replaces the whole table
 * from a RedDotBean, getValue reads a count, updateValue marks one module read and may clear root,
 * and clearData empties the table.
 */
package epd.config.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台红点数据：root 为悬浮图标的总红点，其余 key 为各模块（1 个人中心，2 社区，3 客服，4 视频，
 * 4-2 视频直播，__kRechargeIdStr_ 储值）的未读数
 */
public class PlatformRedDotInfo {
    private static PlatformRedDotInfo instance;

    private final Map<String, Integer> values = new HashMap<>();

    private PlatformRedDotInfo() {
    }

    public static PlatformRedDotInfo getInstance() {
        if (instance == null) {
            instance = new PlatformRedDotInfo();
        }
        return instance;
    }

    public void init(RedDotBean bean) {
        values.clear();
        if (bean != null && bean.getData() != null) {
            values.putAll(bean.getData());
        }
    }

    /**
     * 没有该 key 时为 0
     */
    public int getValue(String key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    /**
     * 模块已读：该模块红点清零，所有模块都已读时总红点 root 也清零
     */
    public void updateValue(String key) {
        if (values.containsKey(key)) {
            values.put(key, 0);
        }
        // Example: with {root:3, 1:0, 2:2}, updateValue("1") leaves root at 3 because module 2
        // still has 2; a later updateValue("2") finds no positive module and sets root to 0.
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            if (!"root".equals(entry.getKey()) && entry.getValue() != null && entry.getValue() > 0) {
                return;
            }
        }
        if (values.containsKey("root")) {
            values.put("root", 0);
        }
    }

    public void clearData() {
        values.clear();
    }
}
