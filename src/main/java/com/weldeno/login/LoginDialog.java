/*
 * Dialog for logging in with a phone number and an SMS code. The send-code button checks the phone
 * format, requests a code, and on success locks itself behind a 60-second countdown. The enter
 * button checks the agreement box, the phone format and a non-empty code, in that order, before
 * running PhoneLoginRequest with this dialog as listener. Success dismisses the dialog, saves the
 * login key, hands key, user id and token to the LoginCallBack and starts ReportTask. Cancelling
 * asks for confirmation before calling exit on the callback.
 */
package com.weldeno.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.api.LoginCallBack;
import com.weldeno.core.LoginStore;
import com.weldeno.core.SdkManager;
import com.weldeno.core.UserSession;
import com.weldeno.module.center.UserCenter;
import com.weldeno.module.exit.ExitConfirmDialog;
import com.weldeno.module.sms.SmsCodeRequest;
import com.weldeno.module.user.ReportTask;
import com.weldeno.res.ResIdUtil;
import com.weldeno.res.ResUtil;
import com.weldeno.util.AppUtil;
import com.weldeno.util.ClickListener;
import com.weldeno.util.PhoneUtil;
import com.weldeno.http.ResponseCallback;
import com.weldeno.ui.widget.Toast;

public class LoginDialog extends BaseDialog implements LoginResultListener {

    EditText userInput;
    EditText pwdInput;
    View enterButton;
    CheckBox agreeCheck;
    View agreementView;
    View registerView;
    TextView sendCodeView;
    LoginCallBack callback;
    /**
     * Seconds left before the send button is enabled again. It is set by the SMS callback and
     * decremented by the countdown runnables.
     */
    int countdown;

    protected SdkManager sdkManager = SdkManager.getInstance();

    public LoginDialog(Activity context, LoginCallBack callBack) {
        super(context);
        callback = callBack;
        setBackCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return ResUtil.getLayout("ch_dialog_login");
    }

    @Override
    protected void initViews() {
        userInput = (EditText) this.findViewById(ResIdUtil.getId("ch_dialog_login_edit_user"));
        pwdInput = (EditText) this.findViewById(ResIdUtil.getId("ch_dialog_login_edit_pwd"));
        enterButton = this.findViewById(ResIdUtil.getId("ch_dialog_login_entergame"));
        enterButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = userInput.getText().toString().trim();
                String code = pwdInput.getText().toString().trim();

                // agreeCheck is assigned later in initViews, but it is only read when the button
                // is clicked, so it is set by then.
                if (!agreeCheck.isChecked()) {
                    Toast.show(activity, "请阅读并同意用户协议与隐私政策");
                } else if (!PhoneUtil.isPhoneNumber(phone)) {
                    Toast.show(activity, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    Toast.show(activity, "请输入验证码");
                } else {
                    // The keyboard is hidden before the loading indicator appears.
                    AppUtil.hideSoftInput(activity.getApplicationContext(), pwdInput);
                    PhoneLoginRequest request = new PhoneLoginRequest(LoginDialog.this);
                    request.setPhoneAndCode(phone, code);
                    request.showLoading();
                    request.execute();
                }
            }
        });

        agreeCheck = (CheckBox) this.findViewById(ResIdUtil.AGREE_CHECK);
        agreementView = this.findViewById(ResIdUtil.AGREEMENT);

        registerView = this.findViewById(ResIdUtil.REGISTER);
        registerView.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                UserCenter.getInstance().open(activity);
            }
        });

        sendCodeView = (TextView) this.findViewById(ResIdUtil.getId("tv_send_code"));
        sendCodeView.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = userInput.getText().toString().trim();
                if (!PhoneUtil.isPhoneNumber(phone)) {
                    Toast.show(activity, "请输入正确的手机号码");
                } else {
                    new SmsCodeRequest(activity, phone, 1, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Toast.show(activity, "发送成功");
                            // The button stays disabled until the countdown reaches zero, which
                            // blocks repeated code requests.
                            sendCodeView.setEnabled(false);
                            // The text shows "60s" at once and the counter starts at 59. Each tick
                            // shows the counter and then decrements it, giving "59s" down to "1s";
                            // after "1s" it reaches 0, and the next call re-enables the button.
                            countdown = 59;
                            sendCodeView.setText("60s");
                            updateCountdown();
                        }

                        @Override
                        public void onFailed(int status, final String message) {
                            Toast.show(activity, message);
                        }
                    }).send();
                }
            }
        });
    }

    /**
     * Each call either ends the countdown at zero or posts one tick one second later, which calls
     * this method again. Posting on the view runs the ticks on the UI thread.
     */
    final void updateCountdown() {
        if (countdown == 0) {
            sendCodeView.setEnabled(true);
            sendCodeView.setText("发送验证码");
        } else {
            sendCodeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCodeView.setText(countdown + "s");
                    countdown--;
                    updateCountdown();
                }
            }, 1000);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The dialog is dismissed before the session is read and the callback runs.
        dismiss();

        String loginKey = UserSession.getInstance().getLoginKey();
        // The token comes from the session's "token" entry and is cast to String.
        String token = (String) UserSession.getInstance().get("token");
        String userId = UserSession.getInstance().getUserId();

        // The login key is persisted before the caller is notified.
        LoginStore.save(loginKey);

        // callback is used without a null check, so the constructor needs a non-null
        // LoginCallBack.
        callback.success(loginKey, userId, token);

        new ReportTask(activity).start();
    }

    @Override
    public void onLoginFailed(int status, final String message) {
        // As in ChooseDialog, a failure with an empty message is silent and the dialog stays open.
        if (!TextUtils.isEmpty(message)) {
            Toast.show(activity, message);
        }
    }

    protected void exit() {
        callback.exit();
    }

    @Override
    protected void onCancel() {
        // Back or cancel does not close the dialog directly; only confirming in ExitConfirmDialog
        // dismisses it and then calls exit on the callback.
        new ExitConfirmDialog(activity, new Runnable() {
            public void run() {
                LoginDialog.this.dismiss();
                LoginDialog.this.exit();
            }
        }).show();
    }
}
