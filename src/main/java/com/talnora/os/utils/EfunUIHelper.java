package com.talnora.os.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's size and orientation, read when asked.
 */
public class EfunUIHelper {
    private final Context context;

    private EfunUIHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EfunUIHelper getInstance(Context context) {
        return new EfunUIHelper(context);
    }

    public int getPxWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getPxHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The pages' text size in px: 4% of the screen's width in portrait, of its height in landscape. */
    public float getTextSize() {
        return (isPortrait() ? getPxWidth() : getPxHeight()) * 0.04F;
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
