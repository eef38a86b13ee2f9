/*
 * Loads the properties asset once when the object is built. The read methods then pick single keys
 * out of it, and readGuestDn pushes the saved device number into SdkManager.
 */
package com.weldeno.core.config;

import android.content.Context;

import com.weldeno.core.SdkManager;
import com.weldeno.util.Logger;
import com.weldeno.util.PrefUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel's settings from assets/weldeno_config.properties.
 */
public class ConfigHelper {
    private static final String CONFIG_FILE = "weldeno_config.properties";
    private final Context context;
    private final Properties properties = new Properties();

    public ConfigHelper(Context context) {
        this.context = context;
        // If the asset is missing, the error is logged and the properties stay empty, so every
        // read below returns null.
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            Logger.error(CONFIG_FILE, e);
        }
    }

    public InitConfig readInitConfig() {
        InitConfig config = new InitConfig();
        // getProperty returns null for an absent key, so InitConfig fields may be null.
        config.appId = properties.getProperty("app_id");
        config.appKey = properties.getProperty("app_key");
        return config;
    }

    public SdkConfig readSdkConfig() {
        SdkConfig config = new SdkConfig();
        config.serverUrl = properties.getProperty("server_url");
        return config;
    }

    public String readChannelId() {
        return properties.getProperty("channel_id");
    }

    public String readSessionKey() {
        return properties.getProperty("session_key");
    }

    /**
     * The device number that an earlier activation saved, if any.
     */
    public void readGuestDn() {
        // The result is written straight into SdkManager rather than returned. The key "guest_dn"
        // matches the one DeviceActiveCallback saves under.
        SdkManager.getInstance().setGuestDn(PrefUtil.getString(context, "guest_dn", ""));
    }
}
