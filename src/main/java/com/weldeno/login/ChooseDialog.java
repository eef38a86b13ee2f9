/*
 * Dialog that lists saved accounts, where tapping a row runs an account login with this dialog as
 * its own result listener. On success it stores the chosen username and password under guest_user
 * and guest_pwd, which LoginHelper.autoLogin reads later, and then forwards success to the outer
 * listener. Failures only show a toast and leave the dialog open so another account can be picked.
 */
package com.weldeno.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.weldeno.base.BaseDialog;
import com.weldeno.res.ResIdUtil;
import com.weldeno.res.ResUtil;
import com.weldeno.util.ClickListener;
import com.weldeno.util.PrefUtil;
import com.weldeno.ui.widget.Toast;

import java.util.List;

public class ChooseDialog extends BaseDialog implements LoginResultListener {
    /**
     * This list is shared with AccountAdapter, which reads it on every getCount and getAccount
     * call.
     */
    List<Account> accounts;
    LoginResultListener listener;
    View backButton;
    ListView listView;
    /**
     * login sets these before sending the request, so onLoginSuccess saves the pair that was
     * actually tried.
     */
    String userName;
    String password;
    public ChooseDialog(Activity context, List<Account> list, LoginResultListener listener) {
        super(context);
        this.accounts = list;
        this.listener = listener;
        setBackCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return ResUtil.getLayout("ch_dialog_choose_list");
    }

    @Override
    protected void initViews() {
        backButton = this.findViewById(ResIdUtil.getId("view_back"));
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) this.findViewById(ResIdUtil.getId("list"));
        listView.setAdapter(new AccountAdapter(this));
    }

    @Override
    public void onLoginSuccess() {
        dismiss();
        PrefUtil.putString(activity, "guest_user", userName);
        PrefUtil.putString(activity, "guest_pwd", password);
        // The outer listener is optional; without one, success only dismisses the dialog and saves
        // the credentials.
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    @Override
    public void onLoginFailed(int status, String message) {
        // A failure with an empty message gives no feedback at all.
        if (!TextUtils.isEmpty(message)) {
            Toast.show(activity, message);
        }
    }

    @Override
    protected void onCancel() {
        this.dismiss();
    }

    void login(final String name, final String pwd) {
        userName = name;
        password = pwd;
        AccountLoginRequest req = new AccountLoginRequest(this);
        req.setAccount(name, pwd);
        req.showLoading();
        req.execute();
    }
}
