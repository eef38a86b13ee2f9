/*
 * Gathers device details for server requests and hides the soft keyboard.
 */
package com.weldeno.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldeno.core.SdkManager;
import com.weldeno.http.HttpClient;
import com.weldeno.init.MiitHelper;

import java.util.Map;

public final class AppUtil {

    private AppUtil() {
    }

    public static Map<String, String> getDeviceInfo(Context context) {
        // Sends the keys dn, oaid, model, os and package. The guest dn and the oaid come from
        // SdkManager and MiitHelper; model and os come from Build.
        return HttpClient.params("dn", SdkManager.getInstance().getGuestDn(), "oaid", MiitHelper.getOaid(),
                "model", Build.MODEL, "os", Build.VERSION.RELEASE, "package", context.getPackageName());
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is unavailable, the hide is skipped without error.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
