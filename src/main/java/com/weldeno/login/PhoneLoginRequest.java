package com.weldeno.login;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs in by phone and SMS code. A phone with several accounts answers with the list instead, and
 * the one chosen in ChooseDialog finishes the login.
 */
public class PhoneLoginRequest extends LoginRequest {

    public PhoneLoginRequest(LoginResultListener listener) {
        super(listener, "/user/phone_login");
    }

    public void setPhoneAndCode(String phone, String code) {
        params.put("phone", phone);
        params.put("code", code);
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONArray list = data.optJSONArray("accounts");
        if (list == null) {
            super.onSuccess(data);
            return;
        }
        hideLoading();
        List<Account> accounts = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            accounts.add(new Account(list.optJSONObject(i)));
        }
        new ChooseDialog(listener.getActivity(), accounts, listener).show();
    }
}
