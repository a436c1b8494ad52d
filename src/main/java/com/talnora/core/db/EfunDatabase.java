/*
 * Reads and writes single strings, booleans and ints in a named private SharedPreferences file.
 * Each call opens the file by its name, so callers share values just by passing the same file
 * name. Missing keys read as "" for strings, 0 for ints and the given default for booleans.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the SDK: one SharedPreferences file per name ("Efun.db", "platform.db").
 */
public class EfunDatabase {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getSimpleString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        // commit writes to disk before it returns, on the calling thread; its success flag is
        // dropped.
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static boolean getSimpleBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static int getSimpleInteger(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static void saveSimpleInteger(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }
}
