/*
 * Keeps the SDK language and the last login type in Efun.db under fixed keys.
 */
package com.talnora.core.res;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;

/**
 * The SDK's remembered settings: the page language and the last login type.
 */
public class EfunResConfiguration {
    private static final String DB = "Efun.db";
    private static final String DEFAULT_LANGUAGE = "en_US";

    public static String getSDKLanguage(Context context) {
        String language = EfunDatabase.getSimpleString(context, DB, "efun_sdk_language");
        // An unset or empty stored value falls back to en_US, so this never answers "".
        return TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language;
    }

    public static void setSDKLanguage(Context context, String language) {
        EfunDatabase.saveSimpleInfo(context, DB, "efun_sdk_language", language);
    }

    public static String getLoginType(Context context) {
        // "" means no remembered type, and efunLogout writes exactly that.
        return EfunDatabase.getSimpleString(context, DB, "efun_login_type");
    }

    public static void setLoginType(Context context, String loginType) {
        EfunDatabase.saveSimpleInfo(context, DB, "efun_login_type", loginType);
    }
}
