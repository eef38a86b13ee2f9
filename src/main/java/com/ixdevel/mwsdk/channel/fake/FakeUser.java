package com.ixdevel.mwsdk.channel.fake;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.internal.UserAdapter;

/**
 * Runs when no user plugin is configured: it tells the game that no channel is there.
 */
public class FakeUser extends UserAdapter {

    static final String NO_CHANNEL = "no channel plugin";

    @Override
    public void login() {
        CHPlatform.getInstance().getSdkEventManager().onLoginResult(LoginResult.createFaileResult(0, NO_CHANNEL));
    }

    @Override
    public void switchLogin() {
        login();
    }

    @Override
    public void CHMWPermissionFinish() {
        InitResult result = new InitResult();
        result.message = NO_CHANNEL;
        CHPlatform.getInstance().getSdkEventManager().onInitResult(result);
    }
}
