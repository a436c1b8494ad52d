/*
 * Captures the display metrics once, when getInStance builds a new instance; a later size change
 * needs a new instance.
 */
package com.talnora.core.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size of the activity's display, in pixels.
 */
public class EfunScreenUtil {
    private final DisplayMetrics metrics = new DisplayMetrics();

    private EfunScreenUtil(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public static EfunScreenUtil getInStance(Activity activity) {
        return new EfunScreenUtil(activity);
    }

    public int getPxHeight() {
        return metrics.heightPixels;
    }
}
