/*
 * Keeps one pending order between two calls. pay creates the order on the server and opens
 * PayActivity for a result. onPayPageClosed takes the request code of an arriving result and asks
 * the server for that order's state. Both calls share the callBack and order fields, so a second
 * pay before the page returns replaces the first order and its callback.
 */
package com.weldeno.module.pay;

import android.app.Activity;
import android.content.Intent;

import com.weldeno.api.PayCallBack;
import com.weldeno.core.UserSession;
import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * One payment at a time: the order is created on the server, its pay page opened for a result, and
 * its state asked for when the page returns.
 */
public class PayHelper {
    /**
     * Tags the pay page launch. onPayPageClosed ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = 0x5744;
    private static PayHelper instance;
    private PayCallBack callBack;
    private String order;

    public static synchronized PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    public void pay(final Activity activity, Map<String, String> params, final PayCallBack callBack) {
        this.callBack = callBack;
        // Cleared first, so a result arriving before the server answers finds no order and is
        // ignored.
        this.order = null;
        // The session token is added to the caller's map, so params must be mutable.
        params.put("token", (String) UserSession.getInstance().get("token"));
        HttpClient.request("/pay/create", params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                order = data.optString("order");
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("url", data.optString("pay_url"));
                activity.startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onFailed(int status, String message) {
                callBack.failed(message);
            }
        });
    }

    public void onPayPageClosed(int requestCode) {
        if (requestCode != REQUEST_CODE || order == null) {
            return;
        }
        // The order and callback are copied into locals and the field is cleared before the query.
        // A repeated close then finds no order and returns, and a new pay cannot redirect this
        // query's answer.
        final String payOrder = order;
        final PayCallBack payCallBack = callBack;
        order = null;
        HttpClient.request("/pay/query", HttpClient.params("token", (String) UserSession.getInstance().get("token"),
                "order", payOrder), new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only paid equal to 1 counts as success. A missing field reads as 0 and is
                // reported as unpaid.
                if (data.optInt("paid") == 1) {
                    payCallBack.success(payOrder);
                } else {
                    payCallBack.failed("订单未支付");
                }
            }

            @Override
            public void onFailed(int status, String message) {
                payCallBack.failed(message);
            }
        });
    }
}
