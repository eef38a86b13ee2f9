package com.ixdevel.mwsdk.utils;

import android.content.Context;

/**
 * Looks a resource up by its name in the form "R.type.name".
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
