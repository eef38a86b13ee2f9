/*
 * Logs its arguments under one tag at debug, info or error level. deepToString prints nested
 * arrays by content, so debug("a", 1) logs [a, 1].
 */
package com.weldeno.util;

import android.util.Log;

import java.util.Arrays;

public final class Logger {
    private static final String TAG = "WeldeNo";

    private Logger() {
    }

    public static void debug(Object... args) {
        Log.d(TAG, Arrays.deepToString(args));
    }

    public static void info(Object... args) {
        Log.i(TAG, Arrays.deepToString(args));
    }

    public static void error(Object... args) {
        Log.e(TAG, Arrays.deepToString(args));
    }
}
