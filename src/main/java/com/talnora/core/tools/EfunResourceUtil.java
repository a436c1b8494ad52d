/*
 * Resolves resources by name and type through Resources.getIdentifier against the app's package
 * name.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package; 0 (or "") when there is none.
 */
public class EfunResourceUtil {

    private static int findIdByName(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, so callers must treat 0 as absent.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static String findStringByName(Context context, String name) {
        int id = findIdByName(context, name, "string");
        // getString(0) would throw, and "" lets callers compare with "true" and get false.
        return id == 0 ? "" : context.getString(id);
    }
}
