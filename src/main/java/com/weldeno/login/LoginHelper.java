/*
 * Logs in without any dialog. autoLogin uses account login when stored guest credentials exist and
 * falls back to guest login otherwise. Results go to the LoginCallBack, and on success it saves
 * the login key and starts ReportTask, the same steps LoginDialog takes.
 */
package com.weldeno.login;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.api.LoginCallBack;
import com.weldeno.core.LoginStore;
import com.weldeno.core.UserSession;
import com.weldeno.module.user.ReportTask;
import com.weldeno.util.PrefUtil;

public class LoginHelper implements LoginResultListener {

    Activity activity;
    LoginCallBack callback;

    public LoginHelper(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        this.callback = callBack;
    }

    public void autoLogin() {
        String username = PrefUtil.getString(activity, "guest_user", "");
        String password = PrefUtil.getString(activity, "guest_pwd", "");

        // Both the username and the password must be non-empty. If either is missing, both keys
        // are reset to "" so a half pair is not kept.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            AccountLoginRequest req = new AccountLoginRequest(this);
            req.setAccount(username, password);
            // The stored-account path runs without a loading indicator; only the guest path shows
            // one.
            req.execute();
        } else {
            PrefUtil.putString(activity, "guest_user", "");
            PrefUtil.putString(activity, "guest_pwd", "");

            GuestLoginRequest req = new GuestLoginRequest(this);
            req.showLoading();
            req.execute();
        }
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // The status code is dropped and only the message reaches the callback.
        callback.failed(msg);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onLoginSuccess() {
        String loginKey = UserSession.getInstance().getLoginKey();
        String token = (String) UserSession.getInstance().get("token");
        String userId = UserSession.getInstance().getUserId();

        LoginStore.save(loginKey);

        callback.success(loginKey, userId, token);

        new ReportTask(activity).start();
    }
}
