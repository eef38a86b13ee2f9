/*
 * UserAdapter for the WeldeNo channel that delegates each account call to CHTinySdk. Constructing
 * it registers the lifecycle forwarding, while WeldeNo itself is initialised only when
 * CHMWPermissionFinish is called.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.os.Bundle;

import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CHTinyUser extends UserAdapter {
    private CHMethod[] supportedMethods = new CHMethod[]{
            CHMethod.Login, CHMethod.Logout, CHMethod.SetRoleInfo, CHMethod.Exit, CHMethod.SwitchLogin};

    public CHTinyUser(Activity context) {
        CHTinySdk.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        // True only for the five methods in supportedMethods.
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        CHTinySdk.getInstance().login();
    }

    @Override
    public void logout() {
        LogUtil.debugLog("logout");
        CHTinySdk.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        LogUtil.debugLog("switchLogin");
        CHTinySdk.getInstance().sdkSwicth();
    }

    @Override
    public void setRoleInfo(UserExtraData extraData) {
        if (extraData != null) {
            // Data type 2 is treated as entering the game and every other type is sent as a role
            // update; null data does nothing.
            if (extraData.getDataType()==2) {
                CHTinySdk.getInstance().entergame(extraData);
            } else {
                CHTinySdk.getInstance().roleStateUpdate(extraData);
            }
        }
    }

    @Override
    public void exit() {
        CHTinySdk.getInstance().exit();
    }

    @Override
    public void logEvent(String eventName, Bundle value) {
        CHTinySdk.getInstance().event(eventName, value);
    }

    public void specialEvent(String json, final ISpecialListener listener) {
        // Only a JSON object whose specialName is "bindPhone", such as
        // {"specialName":"bindPhone"}, starts phone binding. Other names do nothing, and malformed
        // JSON is only printed.
        try {
            String lSpecialName= new JSONObject(json).optString("specialName");
            if("bindPhone".equals(lSpecialName)){
                CHTinySdk.getInstance().bindPhoneEvent(listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CHMWPermissionFinish(){
        CHTinySdk.getInstance().chInit();
    }
}
