/*
 * Reads and writes booleans and longs under keys the caller chooses, in a separate private
 * SharedPreferences file from LoginPrefs. Getters return the given default when the key is absent,
 * and writes go through apply().
 */
package com.fenterex.lib.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的通用本地开关与数值（SharedPreferences）
 */
public class PrefsHelper {
    private static final String NAME = "ls_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Each key must keep one type: a key stored as a boolean and read here as a long throws
     * ClassCastException.
     */
    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
