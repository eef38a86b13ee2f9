/*
 * One shared holder for the application context, the app id and key, the channel id, the server
 * config and the guest device number. getActivateParam packs most of these into the device
 * activation form.
 */
package com.weldeno.core;

import android.content.Context;

import com.weldeno.core.config.SdkConfig;
import com.weldeno.http.HttpClient;
import com.weldeno.init.MiitHelper;

import java.util.Map;

/**
 * The channel's settings, read at init, and the device number the server gave.
 */
public class SdkManager {
    private static SdkManager instance;
    private Context context;
    private String appId;
    private String appKey;
    private String channelId;
    private SdkConfig sdkConfig;
    private String guestDn;

    /**
     * Synchronized, so threads racing on the first call still end up with one shared instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * WeldeNo.init sets this to the application context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * HttpClient.post reads the server address from this config on every request.
     */
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * ConfigHelper.readGuestDn loads the saved value, which is "" when nothing was saved.
     * DeviceActiveHelper.activate replaces it with the dn the server returns.
     */
    public String getGuestDn() {
        return guestDn;
    }

    public void setGuestDn(String guestDn) {
        this.guestDn = guestDn;
    }

    public Map<String, String> getActivateParam() {
        // The keys keep this order in the form body. A null value, such as a missing app key, is
        // sent as an empty string.
        return HttpClient.params("appid", appId, "appkey", appKey, "channel_id", channelId, "dn", guestDn,
                "oaid", MiitHelper.getOaid());
    }
}
