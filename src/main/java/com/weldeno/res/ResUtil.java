package com.weldeno.res;

import android.content.Context;

import com.weldeno.core.SdkManager;

/**
 * Resources are looked up by name in the app's package.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    static int get(String name, String type) {
        Context context = SdkManager.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
