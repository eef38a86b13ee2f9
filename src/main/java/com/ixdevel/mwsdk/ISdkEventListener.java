package com.ixdevel.mwsdk;

/**
 * The game's listener: every SDK result reaches it on the main thread.
 */
public interface ISdkEventListener {

    void onInitResult(int code, String msg);

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onSwitchAccount(LoginResult result);

    void onExit();
}
