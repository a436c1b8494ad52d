/*
 * Response of the red-dot request; only data is read, and PlatformRedDotInfo.init copies it.
 */
package epd.config.bean;

import java.util.Map;

/**
 * 红点接口返回的数据：各模块 key（root、1…4、4-2、__kRechargeIdStr_）对应的未读数
 */
public class RedDotBean {
    private String code;
    private Map<String, Integer> data;

    public Map<String, Integer> getData() {
        return data;
    }
}
