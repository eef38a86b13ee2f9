/*
 * A base user plugin that supports no method and does nothing. Plugins extend it and override what
 * their channel offers; FakeUser, for example, overrides login, switchLogin and
 * CHMWPermissionFinish.
 */
package com.ixdevel.mwsdk.internal;

import android.os.Bundle;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.ISpecialListener;
import com.ixdevel.mwsdk.UserExtraData;

/**
 * Supports nothing and does nothing; plugins override what their channel has.
 */
public abstract class UserAdapter implements IUser {

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        // Returns false for every method, so a subclass has to override this to declare any
        // support.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void setRoleInfo(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void logEvent(String eventName, Bundle value) {
    }

    @Override
    public void specialEvent(String json, ISpecialListener listener) {
    }

    @Override
    public void CHMWPermissionFinish() {
    }
}
