package com.ixdevel.mwsdk.internal.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.EventBean;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.channel.PayManager;
import com.ixdevel.mwsdk.channel.UserManager;
import com.ixdevel.mwsdk.internal.IData;
import com.ixdevel.mwsdk.internal.PluginFactory;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's listener and the data plugins, loads the settings at app start and runs the
 * permission request that comes before the channel's init.
 */
public class DataManager {

    private static final int PERMISSION_REQUEST_CODE = 0x4d57;

    private ISdkEventListener eventListener;

    private List<IData> dataPlugins = new ArrayList<>();

    public void attachBaseContext(Context base) {
        PluginFactory factory = PluginFactory.getInstance();
        SDKParams sdkParams = factory.getSDKParams(base, null);
        InternalConfig.getInstance().setSDKParams(sdkParams);
        InternalConfig.getInstance().setChannelInfo(ChannelInfo.create(sdkParams));
        factory.loadPluginInfo(base, null);
        factory.loadSourceInfo(base);
    }

    public void addListener(ISdkEventListener listener) {
        eventListener = listener;
    }

    public ISdkEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Builds the data plugins, then asks for the dangerous permissions that the manifest requests
     * and that are not granted. The channel initialises once that request is answered, or at once
     * when nothing is left to ask.
     */
    public void init() {
        dataPlugins.clear();
        for (Object plugin : PluginFactory.getInstance().createDataPlugins(3)) {
            dataPlugins.add((IData) plugin);
        }
        Activity activity = CHPlatform.getInstance().getContext();
        List<String> permissions = getMissingPermissions(activity);
        if (permissions.isEmpty()) {
            UserManager.getInstance().onPermissionFinish();
        } else {
            LogUtil.debugLog("request permissions: " + permissions);
            activity.requestPermissions(permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermission(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            UserManager.getInstance().onPermissionFinish();
        }
    }

    public void setRoleInfo(UserExtraData data) {
        for (IData plugin : dataPlugins) {
            plugin.setRoleInfo(data);
        }
    }

    public void event(EventBean eventBean, UserExtraData data) {
        for (IData plugin : dataPlugins) {
            plugin.event(eventBean, data);
        }
    }

    /**
     * The order id is the game's own; the channel reports it back as the CP order.
     */
    public void getOrder(PayParams payParams) {
        PayManager.getInstance().pay(payParams);
    }

    /**
     * Activity results reach the channel through SdkEventManager's callbacks; nothing is kept here.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops the game's listener and the data plugins.
     */
    public void clear() {
        eventListener = null;
        dataPlugins.clear();
    }

    private List<String> getMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return missing;
            }
            for (String permission : info.requestedPermissions) {
                if (isDangerous(pm, permission)
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.errorLog("DataManager", "no package info: " + e.getMessage());
        }
        return missing;
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
