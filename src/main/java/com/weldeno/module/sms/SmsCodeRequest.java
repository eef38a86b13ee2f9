/*
 * Sends the SMS code request and acts as its own response callback. The caller's callback gets the
 * phone number on success, and the server's status and message on failure.
 */
package com.weldeno.module.sms;

import android.app.Activity;

import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;

import org.json.JSONObject;

/**
 * Asks the server to text a code to the phone; the callback hears the phone number.
 */
public class SmsCodeRequest implements ResponseCallback<JSONObject> {
    private final String phone;
    private final int type;
    private final ResponseCallback<String> callback;

    /**
     * The activity argument is not stored; only phone, type and callback are kept for send and the
     * replies.
     */
    public SmsCodeRequest(Activity activity, String phone, int type, ResponseCallback<String> callback) {
        this.phone = phone;
        this.type = type;
        this.callback = callback;
    }

    public void send() {
        // type is sent as its decimal string, so 2 goes out as "2". The reply comes back to this
        // object.
        HttpClient.request("/sms/send", HttpClient.params("phone", phone, "type", String.valueOf(type)), this);
    }

    @Override
    public void onSuccess(JSONObject data) {
        callback.onSuccess(phone);
    }

    @Override
    public void onFailed(int status, String message) {
        callback.onFailed(status, message);
    }
}
