/*
 * Thin wrappers over android.util.Log at error, debug and info level, using the tag "efun" when
 * none is given, plus a toast for debug builds.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

public class EfunLogUtil {
    private static final String TAG = "efun";

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * A toast for developers: logged always, shown only in a debuggable build.
     */
    public static void efunToast(Context context, String msg) {
        logD(msg);
        // FLAG_DEBUGGABLE is set only for debuggable builds, so release builds just log the
        // message.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
