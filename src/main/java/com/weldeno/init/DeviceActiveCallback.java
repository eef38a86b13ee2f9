/*
 * Receives the device activation result. On success it saves the guest device number to
 * preferences under "guest_dn", where ConfigHelper.readGuestDn finds it on a later start.
 */
package com.weldeno.init;

import android.app.Activity;

import com.weldeno.core.SdkManager;
import com.weldeno.util.Logger;
import com.weldeno.util.PrefUtil;
import com.weldeno.http.ResponseCallback;

import org.json.JSONObject;

/**
 * DeviceActiveHelper.activate calls this directly on its worker thread, not through
 * HttpClient.request.
 */
final class DeviceActiveCallback implements ResponseCallback<JSONObject> {
    final Activity activity;

    DeviceActiveCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        Logger.debug("deviceActive success");
        // save guest_dn
        String guestDn = SdkManager.getInstance().getGuestDn();
        PrefUtil.putString(activity, "guest_dn", guestDn);
    }

    @Override
    public void onFailed(int status, String message) {
        // On failure the previously saved dn stays in preferences.
        Logger.debug("deviceActive failed", message);
    }
}
