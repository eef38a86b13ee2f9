/*
 * Reuses the login dialog's layout to bind a phone to the logged-in account. It hides the
 * agreement and register views and relabels the enter button. The name field is read as the phone
 * and the password field as the code. The binding is posted to /user/bind_phone with the session
 * token.
 */
package com.weldeno.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.BindPhoneCallBack;
import com.weldeno.core.UserSession;
import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;
import com.weldeno.util.ClickListener;
import com.weldeno.util.PhoneUtil;
import com.weldeno.ui.widget.Toast;

import org.json.JSONObject;

/**
 * The login dialog's phone, code and countdown, binding the phone to the logged-in account.
 */
public class BindPhoneDialog extends LoginDialog {
    final BindPhoneCallBack bindCallBack;

    public BindPhoneDialog(Activity context, BindPhoneCallBack callBack) {
        // No LoginCallBack is passed, since this dialog reports through bindCallBack instead.
        super(context, null);
        bindCallBack = callBack;
    }

    @Override
    protected void initViews() {
        // The parent builds the views first, so they exist before being hidden or rebound.
        super.initViews();
        agreeCheck.setVisibility(View.GONE);
        agreementView.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        ((TextView) enterButton).setText("绑定手机");
        // Setting a listener replaces any that the parent put on enterButton.
        enterButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = userInput.getText().toString().trim();
                String code = pwdInput.getText().toString().trim();
                // The phone is checked first and the code second, so only one problem is shown at
                // a time.
                if (!PhoneUtil.isPhoneNumber(phone)) {
                    Toast.show(activity, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    Toast.show(activity, "请输入验证码");
                } else {
                    bind(phone, code);
                }
            }
        });
    }

    void bind(String phone, String code) {
        // Without a session the token is null and is sent as an empty value.
        HttpClient.request("/user/bind_phone", HttpClient.params("token", (String) UserSession.getInstance().get("token"),
                "phone", phone, "code", code), new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Toast.show(activity, "绑定成功");
                // The dialog is dismissed before the game is told, so success runs with the dialog
                // gone.
                dismiss();
                bindCallBack.success();
            }

            @Override
            public void onFailed(int status, String message) {
                // On failure the dialog stays open, so the player can correct the input and retry.
                Toast.show(activity, message);
            }
        });
    }

    @Override
    protected void onCancel() {
        // BaseDialog calls this on the back key only when back-cancelling is turned on.
        dismiss();
        bindCallBack.cancel();
    }
}
