/*
 * A single, lazily created instance holds the SDK parameters, channel info and source info that
 * start-up code sets, plus an int flag. Each getter returns whatever was last set, or null before
 * any set.
 */
package com.ixdevel.mwsdk.internal.biz;

import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.SourceInfo;
import com.ixdevel.mwsdk.internal.SDKParams;

/**
 * The settings loaded at app start, shared by the whole SDK.
 */
public class InternalConfig {

    private static InternalConfig instance;

    private SDKParams sdkParams;
    private ChannelInfo channelInfo;
    private SourceInfo sourceInfo;
    private int isSeaSDK;

    public static InternalConfig getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new InternalConfig();
        }
        return instance;
    }

    private InternalConfig() {
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setIsSeaSDK(int isSeaSDK) {
        this.isSeaSDK = isSeaSDK;
    }
}
