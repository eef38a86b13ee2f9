/*
 * Process-wide façade the game calls for SDK features. Its single lazily built instance owns a
 * DataManager and an SdkEventManager wired to it. Account, exit and event calls go to the
 * UserManager singleton, payment goes through DataManager, and Activity lifecycle callbacks are
 * forwarded to SdkEventManager. init stores the Activity that channel adapters such as CHTinySdk
 * read back through getContext, which returns null until init has run.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixdevel.mwsdk.channel.PayManager;
import com.ixdevel.mwsdk.channel.UserManager;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.biz.DataManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

public class CHPlatform {
    private Activity context;
    private DataManager dataMgr;
    private Application application;
    private SdkEventManager sdkEventManager;

    private static CHPlatform instance;
    private static final String TAG = "CHPlatform";

    private CHPlatform() {
        dataMgr = new DataManager();
        // The event manager is built with the same DataManager, so both work on one shared data
        // object.
        sdkEventManager = new SdkEventManager(dataMgr);
    }

    /**
     * The first call constructs both managers; every later call returns that same object.
     */
    public static CHPlatform getInstance() {
        if (instance == null) {
            instance = new CHPlatform();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        dataMgr.attachBaseContext(base);
    }

    /**
     * Null until init has been called.
     */
    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public ChannelInfo getChannelInfo() {
        return InternalConfig.getInstance().getChannelInfo();
    }

    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    public SourceInfo getSouceInfo() {
        return InternalConfig.getInstance().getSourceInfo();
    }

    /**
     * Listeners are added, not replaced, so each call registers one more.
     */
    public void setSDKListener(ISdkEventListener listener) {
        dataMgr.addListener(listener);
    }

    /**
     * The Activity is stored first so that later calls reading getContext see it; then data is
     * initialised, the channel plugin is checked and payment is set up.
     */
    public void init(Activity context) {
        this.context = context;
        dataMgr.init();
        UserManager user = UserManager.getInstance();
        user.checkPlugin();
        PayManager.getInstance().init();
    }

    public void login(Activity context) {
        UserManager user = UserManager.getInstance();
        user.login();
    }

    public void setRoleInfo(UserExtraData data) {
        LogUtil.debugLog("UserExtraData : " + data.toString());
        dataMgr.setRoleInfo(data);
        UserManager user = UserManager.getInstance();
        user.setRoleInfo(data);
    }

    /**
     * The params are handed to DataManager.getOrder rather than to the channel directly.
     */
    public void pay(PayParams payParams) {
        LogUtil.debugLog("payParams : " + payParams.toString());
        dataMgr.getOrder(payParams);
    }

    public void event(EventBean eventBean, UserExtraData data) {
        dataMgr.event(eventBean, data);
    }

    public void logout() {
        UserManager user = UserManager.getInstance();
        user.logout();
    }

    public void switchLogin() {
        UserManager user = UserManager.getInstance();
        user.switchLogin();
    }

    /**
     * If isExit is false, or the channel does not list CHMethod.Exit, both managers are released
     * at once; otherwise the channel's own exit flow runs instead.
     */
    public void exit(boolean isExit) {
        if (!isExit || !isSupportMethod(CHMethod.Exit)) {
            release();
        } else {
            UserManager user = UserManager.getInstance();
            user.exit();
        }
    }

    public boolean isSupportMethod(CHMethod methodName) {
        UserManager user = UserManager.getInstance();
        return user.isSupportMethod(methodName);
    }

    public void logEvent(String json, Bundle data) {
        UserManager user = UserManager.getInstance();
        user.logEvent(json, data);
    }

    public void specialEvent(String json, ISpecialListener listener) {
        UserManager user = UserManager.getInstance();
        user.specialEvent(json, listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkEventManager.onActivityResult(activity, requestCode, resultCode, data);
        // SdkEventManager sees the result before DataManager.
        dataMgr.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Sets the sea-SDK flag in InternalConfig to 1; nothing in this class sets it back.
     */
    public void switchRMBModel() {
        InternalConfig.getInstance().setIsSeaSDK(1);
    }

    /**
     * Returns whatever the event manager reports for the back press.
     */
    public boolean onBackPressed() {
        return sdkEventManager.onBackPressed();
    }

    public void onCreate(Activity activity) {
        sdkEventManager.onCreate(activity);
    }

    public void onStart(Activity activity) {
        sdkEventManager.onStart(activity);
    }

    public void onPause(Activity activity) {
        sdkEventManager.onPause(activity);
    }

    public void onResume(Activity activity) {
        sdkEventManager.onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        sdkEventManager.onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        sdkEventManager.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdkEventManager.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        sdkEventManager.onRestart(activity);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        sdkEventManager.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkEventManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach both managers, the event manager first.
        dataMgr.onRequestPermission(requestCode, permissions, grantResults);
    }

    /**
     * Clears the state of both managers; the singleton itself and the stored Activity are kept.
     */
    public void release() {
        dataMgr.clear();
        sdkEventManager.clear();
    }
}
