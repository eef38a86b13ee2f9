package com.ixdevel.mwsdk.internal;

import android.os.Bundle;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.ISpecialListener;
import com.ixdevel.mwsdk.UserExtraData;

/**
 * The user plugin (type 1) that UserManager drives.
 */
public interface IUser {

    boolean isSupportMethod(CHMethod methodName);

    void login();

    void switchLogin();

    void logout();

    void setRoleInfo(UserExtraData extraData);

    void exit();

    void logEvent(String eventName, Bundle value);

    void specialEvent(String json, ISpecialListener listener);

    /**
     * The middleware's permission request has ended; the channel may initialise.
     */
    void CHMWPermissionFinish();
}
