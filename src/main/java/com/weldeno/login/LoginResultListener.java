/*
 * Callbacks that a login request reports to, plus the activity it needs for dialogs.
 */
package com.weldeno.login;

import android.app.Activity;

public interface LoginResultListener {

    Activity getActivity();

    void onLoginSuccess();

    void onLoginFailed(int status, String message);
}
