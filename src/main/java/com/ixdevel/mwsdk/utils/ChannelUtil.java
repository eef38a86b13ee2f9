/*
 * Asks the package manager for this app's own info, including its meta-data, and returns the entry
 * in text form. A failed package lookup is logged through LogUtil.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the app was packed for, from the manifest's CH_CHANNEL meta-data; empty when none.
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. String.valueOf also covers
            // entries the manifest parsed as numbers, so a value of 1001 comes back as "1001".
            if (info.metaData != null && info.metaData.get("CH_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CH_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // After logging, control falls through to the empty-string return.
            LogUtil.errorLog("ChannelUtil", e.getMessage());
        }
        return "";
    }
}
