/*
 * Reads the SDK's startup configuration and then runs background initialization that ends by
 * notifying the registered init callback. initSdkConfig copies the app id, app key, SDK config and
 * channel id into the SdkManager singleton and keeps the session key in a field. The overridden
 * task hooks route to prepare, then loadInitData, then onInitResult. loadInitData passes that
 * session key to device activation, so initSdkConfig has to run before the task starts.
 */
package com.weldeno.init;

import android.app.Activity;

import com.weldeno.base.BaseTask;
import com.weldeno.api.InitCallBack;
import com.weldeno.core.CallbackRegistry;
import com.weldeno.core.SdkManager;
import com.weldeno.core.config.ConfigHelper;
import com.weldeno.core.config.InitConfig;
import com.weldeno.core.config.SdkConfig;
import com.weldeno.module.session.SdkSession;
import com.weldeno.module.update.UpdateDialog;
import com.weldeno.util.AppUtil;
import com.weldeno.util.AssetUtil;
import com.weldeno.util.Logger;
import com.weldeno.util.NetUtil;
import com.weldeno.ui.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class InitManager extends BaseTask {
    private static final int TIMEOUT_MS = 2000;
    private static final String TAG = "InitMgr";
    private boolean ready;
    private Activity activity;
    private ConfigHelper configHelper;
    private String sessionKey;

    @Override
    public void onPostExecute(Object result) {
        // The background result is cast to Boolean. loadInitData always returns false, and
        // onInitResult ignores the flag, so the callback is notified either way.
        onInitResult((Boolean) result);
    }

    @Override
    public Object doInBackground() {
        return this.loadInitData();
    }

    public InitManager(Activity activity) {
        this.activity = activity;
        this.configHelper = new ConfigHelper(activity);
    }

    public void initSdkConfig() {
        // A missing network only shows a toast; the configuration is still read and stored
        // offline.
        if (!NetUtil.isNetworkAvailable(activity)) {
            Toast.show(activity, "请检查当前的网络");
        }

        InitConfig initConfig = configHelper.readInitConfig();
        SdkManager.getInstance().setAppId(initConfig.appId);
        SdkManager.getInstance().setAppKey(initConfig.appKey);

        Logger.debug(TAG, "appId", initConfig.appId);

        SdkConfig sdkConfig = configHelper.readSdkConfig();
        SdkManager.getInstance().setSdkConfig(sdkConfig);

        String channelId = configHelper.readChannelId();
        SdkManager.getInstance().setChannelId(channelId);

        // The session key is kept in a field for loadInitData. If initSdkConfig has not run,
        // activation receives null here.
        sessionKey = configHelper.readSessionKey();

        configHelper.readGuestDn();
    }

    public void prepare() {
    }

    @Override
    public void onPreExecute() {
        this.prepare();
    }

    public Boolean loadInitData() {
        // Runs on the background path, so the asset copy, activation and sync all happen before
        // onInitResult is called.
        this.ensureHtmlAssets();

        DeviceActiveHelper.activate(activity, SdkManager.getInstance().getActivateParam(), sessionKey);
        this.requestInitSync();
        // Sync success or failure is recorded in SdkSession rather than in this return value.
        return false;
    }

    public void onInitResult(Boolean succ) {
        this.notifyInitCallback();
    }

    private void notifyInitCallback() {
        // The update flag is read from SdkSession, which requestInitSync updates from the sync
        // result.
        boolean update = SdkSession.getInstance().hasUpdate();

        // The callback is looked up under the key "Init", so it must be registered before the task
        // completes or only an error is logged.
        InitCallBack initCallBack = (InitCallBack) CallbackRegistry.getInstance().get("Init");

        if (initCallBack != null) {
            initCallBack.initFinished(update);
            // initFinished is called first. When an update exists, the update dialog is then shown
            // with the same callback.
            if (update) {
                new UpdateDialog(activity, initCallBack).show();
            }
        } else {
            Logger.error("onPostExecute init callBack null!!!");
        }
    }

    private void requestInitSync() {
        try {
            Logger.info("initSyncRequest!!!");
            JSONObject syncInfo = DeviceActiveHelper.sync(true, AppUtil.getDeviceInfo(this.activity));
            Logger.info("initSyncRequest end!!!");
            // A null sync result leaves the session unchanged; only an IOException marks the sync
            // as failed.
            if (syncInfo != null) {
                SdkSession.getInstance().parseSyncResult(syncInfo);
            }
        } catch (IOException e) {
            SdkSession.getInstance().onSyncFailed();
        }
    }

    private void ensureHtmlAssets() {
        String folderName = "IxdeVelSDK/Html";
        // When getFilesDir returns null, the path is built by hand from the package name under
        // /data/data.
        String folderPathString = activity.getFilesDir() == null ? "/data/data/" + activity.getPackageName() +
                "/files/" + folderName :
                activity.getFilesDir().getAbsolutePath() +
                        "/" + folderName;
        File folder = new File(folderPathString);
        // The copy happens only when the folder is absent, so an existing folder is never
        // refreshed from assets.
        if (!folder.exists()) {
            AssetUtil.copyAssets(activity, folderName);
        }
    }
}
