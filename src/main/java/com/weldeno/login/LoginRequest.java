/*
 * Base for the login calls. Subclasses fill params and the path, and execute sends them through
 * HttpClient.request with this object as the callback. On success the answer's fields start the
 * UserSession, the account is saved to preferences and the listener is told. On failure the
 * loading dialog closes and the listener gets the status and message.
 */
package com.weldeno.login;

import android.app.Activity;
import android.app.ProgressDialog;

import com.weldeno.core.UserSession;
import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;
import com.weldeno.util.PrefUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A login on the server: the answer starts the session, and the device keeps the account for the
 * next auto login.
 */
abstract class LoginRequest implements ResponseCallback<JSONObject> {
    final LoginResultListener listener;
    /**
     * Subclasses fill this map before execute, which sends it as the form body.
     */
    final Map<String, String> params = new HashMap<>();
    private final String path;
    private ProgressDialog loading;

    LoginRequest(LoginResultListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    public void showLoading() {
        loading = ProgressDialog.show(listener.getActivity(), null, "登录中...");
    }

    /**
     * The null check lets this run even when showLoading was never called.
     */
    void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void execute() {
        HttpClient.request(path, params, this);
    }

    @Override
    public void onSuccess(JSONObject data) {
        hideLoading();
        Map<String, String> map = new HashMap<>();
        // Every field is copied with optString, so numbers and nested objects arrive as their text
        // form.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, data.optString(key));
        }
        // The session starts before the listener is called, so onLoginSuccess can already read the
        // token.
        UserSession.getInstance().start(map);
        Activity activity = listener.getActivity();
        // This runs for every login type, not only guest logins. A field missing from the answer
        // is stored as null.
        PrefUtil.putString(activity, "guest_user", map.get("username"));
        PrefUtil.putString(activity, "guest_pwd", map.get("passwd"));
        listener.onLoginSuccess();
    }

    @Override
    public void onFailed(int status, String message) {
        // On failure the session is left as it was.
        hideLoading();
        listener.onLoginFailed(status, message);
    }
}
