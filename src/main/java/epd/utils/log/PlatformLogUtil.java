/*
 * Writes info-level lines to the Android log under one fixed tag.
 */
package epd.utils.log;

import android.util.Log;

public class PlatformLogUtil {
    private static final String TAG = "platform";

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }
}
