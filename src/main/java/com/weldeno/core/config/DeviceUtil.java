/*
 * Saves the OAID in preferences under "oaid" and reads it back, returning "" when nothing is
 * saved.
 */
package com.weldeno.core.config;

import android.content.Context;

import com.weldeno.util.PrefUtil;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getOaid(Context context) {
        return PrefUtil.getString(context, "oaid", "");
    }

    public static void saveOaid(Context context, String oaid) {
        PrefUtil.putString(context, "oaid", oaid);
    }
}
