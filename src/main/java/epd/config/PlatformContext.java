/*
 * Keeps one process-wide platform state object. setInfo copies the caller's parameter map and
 * builds the URL map by prefixing each URL_PATHS path with the area's domain string resource.
 * initUrl may then swap that domain for a CDN one, and setStoreAddress and setBrowserAddress
 * rewrite the user pages with query values taken from member and the saved parameters. clearInfo
 * resets the parameters, URLs, domain and online string, but keeps member, config and the lists.
 */
package epd.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.bean.RedDotBean;
import epd.config.cdn.CdnUtils;
import epd.floating.bean.FloatItemBean;
import epd.utils.log.PlatformLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台上下文：保存 startPlatform 传入的参数、按地区配置拼出的 url 列表，以及各接口返回的信息
 */
public class PlatformContext {

    // EfunSDK.efunShowPlatform 传给 PlatformManager.startPlatform 的参数 key
    public static final String KEY_UID = "uid";
    public static final String KEY_SERVER_CODE = "serverCode";
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_ROLE_NAME = "roleName";
    public static final String KEY_ROLE_LEVEL = "roleLevel";
    // EfunPlatformEntity 的最后一个值
    public static final String KEY_REMARK = "remark";
    public static final String KEY_AREA = "area";
    public static final String KEY_GAME_CODE = "gameCode";
    public static final String KEY_LANGUAGE = "language";

    // 必须有值的参数
    private static final String[] REQUIRED_KEYS = {KEY_UID, KEY_SERVER_CODE, KEY_ROLE_ID, KEY_AREA, KEY_GAME_CODE};

    // url 列表的 key 和它在平台域名下的路径：模块页面和接口
    private static final String[][] URL_PATHS = {
            {"cs", "page/cs"},
            {"store", "page/store"},
            {"person", "page/person"},
            {"community", "page/community"},
            {"video", "page/video"},
            {"member", "member"},
            {"floatSwitch", "float/switch"},
            {"config", "config"},
            {"redDot", "redDot"},
            {"redDotDismiss", "redDot/dismiss"},
            {"event", "event"},
            {"tracking", "tracking"}
    };

    /**
     * Created on the first getInstance call and never replaced; clearInfo empties part of its
     * state, but the object itself stays.
     */
    private static PlatformContext instance;

    private HashMap<String, Object> params;
    /**
     * LinkedHashMap keeps the URL_PATHS order with "cdn" put last; initUrl and the set*Address
     * methods replace values in place.
     */
    private final Map<String, String> platUrlMaps = new LinkedHashMap<>();
    // 当前 url 列表所用的平台域名（默认配置或 CDN 下发）
    private String domain = "";

    private Member member;
    private ConfigInfo configInfo;
    private RedDotBean redDotBean;
    private final ArrayList<FloatItemBean> floatItemInfos = new ArrayList<>();
    private final List<String> redDotModuleList = new ArrayList<>();
    private String netFlag;
    private TelephonyManager tm;
    private String plateFormOnline = "";

    // 悬浮按钮初始位置：高度比例 -1 为默认（屏幕一半），横向像素位置
    private float floatBtnHeightRatio = -1;
    private int floatBtnPxWidth = 0;

    private PlatformContext() {
    }

    public static PlatformContext getInstance() {
        if (instance == null) {
            instance = new PlatformContext();
        }
        return instance;
    }

    /**
     * 必填参数都有值，且该地区有平台配置
     */
    public boolean checkParamsLegal(Activity act, HashMap<String, Object> paramsMaps) {
        // A null map fails at once; a value counts as missing when it is null or its toString() is
        // empty, and only the first missing key is logged.
        if (paramsMaps == null) {
            return false;
        }
        for (String key : REQUIRED_KEYS) {
            Object value = paramsMaps.get(key);
            if (value == null || EfunStringUtil.isEmpty(value.toString())) {
                PlatformLogUtil.logI("缺少参数：" + key);
                return false;
            }
        }
        // The area is accepted only if a non-empty string resource named area +
        // "_epd_platform_domain" exists; e.g. area "tw" looks up "tw_epd_platform_domain".
        if (EfunStringUtil.isEmpty(EfunResourceUtil.findStringByName(act, paramsMaps.get(KEY_AREA) + "_epd_platform_domain"))) {
            PlatformLogUtil.logI("没有该地区的平台配置：" + paramsMaps.get(KEY_AREA));
            return false;
        }
        return true;
    }

    public boolean isSameParams(HashMap<String, Object> paramsMaps) {
        // Uses HashMap.equals, so key order does not matter but every key and value must be equal;
        // it returns false before any setInfo or after clearInfo.
        return params != null && params.equals(paramsMaps);
    }

    /**
     * 保存参数，按地区的配置拼出 url 列表
     */
    public void setInfo(Activity act, HashMap<String, Object> paramsMaps) {
        // Copies the map, so later changes the caller makes to it do not alter the saved
        // parameters; the copy is shallow, so mutable values are shared.
        params = new HashMap<>(paramsMaps);
        platUrlMaps.clear();
        domain = EfunResourceUtil.findStringByName(act, getArea() + "_epd_platform_domain");
        for (String[] urlPath : URL_PATHS) {
            // Plain concatenation, so the domain resource must end with its separator: domain "D/"
            // plus "page/store" gives "D/page/store".
            platUrlMaps.put(urlPath[0], domain + urlPath[1]);
        }
        // "cdn" comes from a separate area resource; initUrl rewrites it only if its value happens
        // to start with the current domain.
        platUrlMaps.put("cdn", EfunResourceUtil.findStringByName(act, getArea() + "_epd_cdn_url"));
        // 同一 uid 的 member 不会重新请求（initMemberInfo 跳过），用户页面地址在这里按新参数重新拼出
        if (member != null && getUid().equals(member.getUid())) {
            setStoreAddress(act);
            setBrowserAddress(act);
        }
    }

    public void clearInfo() {
        params = null;
        platUrlMaps.clear();
        domain = "";
        plateFormOnline = "";
    }

    /**
     * 把 CDN 下发的域名换进 url 列表，CDN 没有该地区的域名时返回 false
     */
    public boolean initUrl(Context context) {
        // Returns false and changes nothing when the CDN gives no domain for the area, or when the
        // map is empty because setInfo has not run or clearInfo emptied it.
        String cdnDomain = CdnUtils.getDomain(getArea());
        if (EfunStringUtil.isEmpty(cdnDomain) || platUrlMaps.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, String> entry : platUrlMaps.entrySet()) {
            // Only entries that start with the current domain are rewritten, keeping their path
            // and query: domain "D/" and CDN "C/" turn "D/member" into "C/member".
            if (entry.getValue().startsWith(domain)) {
                entry.setValue(cdnDomain + entry.getValue().substring(domain.length()));
            }
        }
        domain = cdnDomain;
        return true;
    }

    /**
     * 储值页面地址：带上 member 的用户信息
     */
    public void setStoreAddress(Activity act) {
        // Requires member to be set, because userPageUrl reads member.getUid(); it replaces the
        // plain store URL that setInfo put in the map.
        platUrlMaps.put("store", userPageUrl("store"));
    }

    /**
     * 平台内浏览器打开的其它模块页面地址：带上 member 的用户信息
     */
    public void setBrowserAddress(Activity act) {
        for (String key : new String[]{"cs", "person", "community", "video"}) {
            platUrlMaps.put(key, userPageUrl(key));
        }
    }

    private String userPageUrl(String key) {
        String path = "";
        for (String[] urlPath : URL_PATHS) {
            if (urlPath[0].equals(key)) {
                path = urlPath[1];
            }
        }
        // Each value is percent-encoded with Uri.encode; the uid comes from member and the rest
        // from the saved parameters, so a missing language gives "language=" with an empty value.
        return domain + path + "?uid=" + Uri.encode(member.getUid()) + "&gameCode=" + Uri.encode(getGameCode())
                + "&serverCode=" + Uri.encode(getServerCode()) + "&roleId=" + Uri.encode(getRoleId())
                + "&language=" + Uri.encode(getLanguage());
    }

    private String getParam(String key) {
        // A missing map or key yields "" and never null; any other value is turned into a String
        // with toString().
        if (params == null || params.get(key) == null) {
            return "";
        }
        return params.get(key).toString();
    }

    public String getUid() {
        return getParam(KEY_UID);
    }

    public String getServerCode() {
        return getParam(KEY_SERVER_CODE);
    }

    public String getRoleId() {
        return getParam(KEY_ROLE_ID);
    }

    public String getRoleName() {
        return getParam(KEY_ROLE_NAME);
    }

    public String getRoleLevel() {
        return getParam(KEY_ROLE_LEVEL);
    }

    public String getArea() {
        return getParam(KEY_AREA);
    }

    public String getGameCode() {
        return getParam(KEY_GAME_CODE);
    }

    public String getLanguage() {
        return getParam(KEY_LANGUAGE);
    }

    public float getFloatBtnHeightRatio() {
        return floatBtnHeightRatio;
    }

    public int getFloatBtnPxWidth() {
        return floatBtnPxWidth;
    }

    public Map<String, String> getPlatUrlMaps() {
        return platUrlMaps;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public void setRedDotBean(RedDotBean redDotBean) {
        this.redDotBean = redDotBean;
    }

    public ArrayList<FloatItemBean> getFloatItemInfos() {
        return floatItemInfos;
    }

    public List<String> getRedDotModuleList() {
        return redDotModuleList;
    }

    public String getNetFlag() {
        return netFlag;
    }

    public void setNetFlag(String netFlag) {
        this.netFlag = netFlag;
    }

    public void setTm(TelephonyManager tm) {
        this.tm = tm;
    }

    public void setPlateFormOnline(String plateFormOnline) {
        this.plateFormOnline = plateFormOnline;
    }

    /**
     * 上次在线时长信息（oldUid_分钟_0-uid）；clear 为 true 时取走后清空，只随 member 请求上报一次
     */
    public String getPlateFormOnline(boolean clear) {
        // Reads the value, then clears it when asked, so after a call with clear true the next
        // call returns "" until setPlateFormOnline stores a new value.
        String online = plateFormOnline;
        if (clear) {
            plateFormOnline = "";
        }
        return online;
    }
}
