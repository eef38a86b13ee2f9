/*
 * Blocking server calls made from InitManager's background work. activate posts the activation
 * form with the session key, stores the returned dn and reports to DeviceActiveCallback. sync
 * posts device info with an init flag and returns the answer's data.
 */
package com.weldeno.init;

import android.app.Activity;

import com.weldeno.core.SdkManager;
import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Device activation and the init sync; both block, and run in InitManager's background work.
 */
public class DeviceActiveHelper {

    public static void activate(Activity activity, Map<String, String> params, String sessionKey) {
        ResponseCallback<JSONObject> callback = new DeviceActiveCallback(activity);
        // The key is added to the caller's map, so that map is changed.
        params.put("session_key", sessionKey);
        try {
            JSONObject answer = HttpClient.post("/device/active", params);
            if (answer.optInt("code") == 200) {
                // The dn goes into SdkManager before onSuccess, because the callback saves it from
                // there.
                SdkManager.getInstance().setGuestDn(answer.optJSONObject("data").optString("dn"));
                callback.onSuccess(answer.optJSONObject("data"));
            } else {
                callback.onFailed(answer.optInt("code"), answer.optString("msg"));
            }
        } catch (IOException e) {
            // A network error or a non-JSON body is reported with status -1.
            callback.onFailed(-1, e.toString());
        }
    }

    /**
     * The sync answer's data, or null when the server refused it.
     */
    public static JSONObject sync(boolean init, Map<String, String> deviceInfo) throws IOException {
        // The flag is added to the caller's map, as "1" for true and "0" for false.
        deviceInfo.put("init", init ? "1" : "0");
        JSONObject answer = HttpClient.post("/init/sync", deviceInfo);
        // An IOException is not caught here; it reaches the caller.
        return answer.optInt("code") == 200 ? answer.optJSONObject("data") : null;
    }
}
