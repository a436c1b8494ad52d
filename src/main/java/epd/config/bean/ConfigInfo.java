/*
 * Holds the parsed config response: a code and a data object whose only content is the list of
 * menu switches, each switch carrying a module type and a status.
 */
package epd.config.bean;

import java.util.List;

/**
 * config 接口返回的平台配置，成功码为 "e1000"
 */
public class ConfigInfo {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 平台菜单开关列表
        private List<SubListBean> menuSwitch;

        public List<SubListBean> getMenuSwitch() {
            return menuSwitch;
        }
    }

    /**
     * 单个菜单开关：模块类型和状态
     */
    public static class SubListBean {
        private String type;
        private String status;
    }
}
