package com.talnora.sdk.entrance.constant;

/**
 * The languages of the SDK's pages. The code is what EfunSDK.efunSetLanguage stores; the pages'
 * strings are named by it in lower case ("en_us_mac_login").
 */
public enum EfunLanguageEnum {
    zh_CH("zh_CN"),
    zh_HK("zh_HK"),
    zh_TW("zh_TW"),
    en_US("en_US"),
    ko_KR("ko_KR"),
    ja_JP("ja_JP"),
    en_ID("en_ID"),
    th_TH("th_TH"),
    vi_VN("vi_VN"),
    ar_AE("ar_AE"),
    ru_RU("ru_RU"),
    de_DE("de_DE"),
    pt_PT("pt_PT"),
    fr_FR("fr_FR"),
    tr_TR("tr_TR"),
    es_ES("es_ES");

    private final String code;

    EfunLanguageEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
