/*
 * Holder for channel and middleware settings read from SDKParams. create fills every field and
 * rejects a CH_VERSION that differs from the built-in version. The getters then expose the fields,
 * and toString prints them all.
 */
package com.ixdevel.mwsdk;

import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.SDKParams;

public class ChannelInfo {


    private int appId;
    private String appKey;
    private String authUrl;

    private String sdkVersion;
    /**
     * The integration version. create compares the configured CH_VERSION against it, and CHTinySdk
     * parses it as an integer.
     */
    private String version = "1004003";

    private int channelId;
    private String channelName;
    private String channelApplyId;

    private int mod;
    private String batchNumber;
    private int isSea = 0;/*是否是海外sdk*/

    private ChannelInfo() {
    }

    public static ChannelInfo create(SDKParams sdkParams) {
        // Null params give an instance with only the defaults: version "1004003", isSea 0, and
        // every other field zero or null.
        if (sdkParams == null) {
            return new ChannelInfo();
        }
        ChannelInfo channelInfo = new ChannelInfo();

        channelInfo.appId = sdkParams.getInt("CH_APPID");
        channelInfo.appKey = sdkParams.getString("CH_APPKEY");
        channelInfo.authUrl = sdkParams.getString("CH_AUTH_URL");
        // For example, CH_VERSION "1004002" throws a RuntimeException asking to check CH_VERSION
        // in assets/ch_developer_config.properties, so create returns no instance.
        if (!sdkParams.getString("CH_VERSION").equals(channelInfo.version)) {
            throw new RuntimeException(String.format("请检查assets/ch_developer_config.properties 中的 'CH_VERSION' 是否和当前接入版本一致," +
                    "当前版本为: %s", channelInfo.version));
        }
        channelInfo.sdkVersion = sdkParams.getString("CH_SDK_LOGIC_VERSION_CODE");
        channelInfo.channelId = sdkParams.getInt("CH_CHANNEL_ID");
        channelInfo.channelName = sdkParams.getString("CH_CHANNEL_NAME");
        channelInfo.channelApplyId = sdkParams.getString("CH_CHANNEL_APPLY_ID");
        channelInfo.mod = sdkParams.getInt("CH_MOD");
        channelInfo.batchNumber = sdkParams.getString("CH_BATCH_NUMBER");
        channelInfo.isSea = sdkParams.getInt("IS_SEA");
        return channelInfo;
    }

    public int getIsSea() {
        return isSea;
    }

    /**
     * True when an auth URL is set, meaning it is neither null nor empty.
     */
    public boolean isAutch() {
        return !TextUtils.isEmpty(authUrl);
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getMod() {
        return mod;
    }

    public String getChannelApplyId() {
        return channelApplyId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    @Override
    public String toString() {
        // Prints appId, appKey and version under a middleware label, and the remaining channel
        // fields under a channel-SDK label.
        return String.format("中间键信息_appId:%s, appKey:%s, version:%s;  渠道sdk信息_channelName:%s, "
                        + "channelId:%s, sdkVersion:%s, channelApplyId:%s, mod:%s,batchNumber:%s,isSea:%s",
                appId, appKey, version, channelName, channelId, sdkVersion, channelApplyId, mod, batchNumber,isSea);
    }
}
