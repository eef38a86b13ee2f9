/*
 * Adds a login name to the comma-separated list kept in preferences under "login_names". It reads
 * the context from SdkManager, so init must have set it first.
 */
package com.weldeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.util.PrefUtil;

/**
 * The login names used on this device, comma separated.
 */
public final class LoginStore {

    private LoginStore() {
    }

    public static void save(String loginKey) {
        Context context = SdkManager.getInstance().getContext();
        String names = PrefUtil.getString(context, "login_names", "");
        // Wrapping both sides in commas matches whole names only. With "ab,cd" stored, "b" is not
        // found and gets appended, while "cd" is found and skipped. An empty or null key is
        // ignored.
        if (!TextUtils.isEmpty(loginKey) && !("," + names + ",").contains("," + loginKey + ",")) {
            PrefUtil.putString(context, "login_names", names.isEmpty() ? loginKey : names + "," + loginKey);
        }
    }
}
