package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class EfunLocalUtil {

    /**
     * The app's version code as text; "" when the package cannot be read.
     */
    public static String getVersionCode(Context context) {
        try {
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
