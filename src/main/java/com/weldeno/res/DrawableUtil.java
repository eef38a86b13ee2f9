/*
 * Finds a drawable's id by resource name through ResUtil and loads it from the SDK context.
 */
package com.weldeno.res;

import android.graphics.drawable.Drawable;

import com.weldeno.core.SdkManager;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    public static Drawable getDrawable(String name) {
        return SdkManager.getInstance().getContext().getDrawable(ResUtil.get(name, "drawable"));
    }
}
