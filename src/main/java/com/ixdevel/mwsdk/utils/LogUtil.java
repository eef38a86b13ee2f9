/*
 * Wraps android.util.Log with a default tag of MWSDK. Error lines are always written, and debug
 * lines only when DEBUG holds.
 */
package com.ixdevel.mwsdk.utils;

import android.util.Log;

/**
 * The SDK's log; debug lines are written only while debug logging is on.
 */
public final class LogUtil {

    private static final String TAG = "MWSDK";
    /**
     * This is a compile-time constant set to true, so as built every debug line is written and
     * isDebugEnable returns true.
     */
    private static final boolean DEBUG = true;

    private LogUtil() {
    }

    public static boolean isDebugEnable() {
        return DEBUG;
    }

    public static void debugLog(String msg) {
        debugLog(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void errorLog(String msg) {
        errorLog(TAG, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
