/*
 * Reads and writes string and boolean values in one private preferences file shared by every call.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a put sees the new value.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，没有值时字符串为""，布尔值为false
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "hundred_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // Putting a null string removes the key, so a later getString returns "".
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
