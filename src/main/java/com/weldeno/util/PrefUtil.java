/*
 * Reads and writes strings in one private preferences file. apply saves to disk in the background,
 * while later reads see the new value at once.
 */
package com.weldeno.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weldeno", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
