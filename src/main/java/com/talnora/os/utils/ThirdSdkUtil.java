/*
 * Each check reads the string resource efun_login_<kind>. Only the exact text "true" counts, so a
 * missing resource or "TRUE" means the kind is absent.
 */
package com.talnora.os.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Which login kinds this build ships, from its settings "efun_login_<kind>".
 */
public class ThirdSdkUtil {

    private static boolean ships(Context context, String kind) {
        return "true".equals(EfunResourceUtil.findStringByName(context, "efun_login_" + kind));
    }

    public static boolean hasHms(Context context) {
        return ships(context, "hms");
    }

    public static boolean hasFb(Context context) {
        return ships(context, "fb");
    }

    public static boolean hasGoogle(Context context) {
        return ships(context, "google");
    }

    public static boolean hasVk(Context context) {
        return ships(context, "vk");
    }

    public static boolean hasTwitter(Context context) {
        return ships(context, "twitter");
    }

    public static boolean hasPhone(Context context) {
        // Reads efun_login_phone, while the login type sent to the server is "phonelogin".
        return ships(context, "phone");
    }
}
