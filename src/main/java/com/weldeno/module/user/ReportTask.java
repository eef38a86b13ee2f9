/*
 * Sends the device details plus the session token to the report endpoint and handles its own
 * reply. The reply is only logged, so success or failure never reaches the caller.
 */
package com.weldeno.module.user;

import android.app.Activity;

import com.weldeno.core.UserSession;
import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;
import com.weldeno.util.AppUtil;
import com.weldeno.util.Logger;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports the login just made, with the device it was made on.
 */
public class ReportTask implements ResponseCallback<JSONObject> {
    private final Activity activity;

    public ReportTask(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Map<String, String> params = AppUtil.getDeviceInfo(activity);
        // The token is read when start runs, so the report carries whatever session is current at
        // that moment.
        params.put("token", (String) UserSession.getInstance().get("token"));
        HttpClient.request("/user/report", params, this);
    }

    @Override
    public void onSuccess(JSONObject data) {
        Logger.debug("report login success");
    }

    @Override
    public void onFailed(int status, String message) {
        // A failed report is only logged with its status and message; nothing retries it.
        Logger.debug("report login failed", status, message);
    }
}
