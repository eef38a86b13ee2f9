/*
 * Routes payment requests to the pay plugin that PluginFactory builds from the loaded plugin
 * config, or to FakePay when there is none. init must run after plugin info is loaded and before
 * pay; otherwise the plugin field stays null.
 */
package com.ixdevel.mwsdk.channel;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.channel.fake.FakePay;
import com.ixdevel.mwsdk.internal.IPay;
import com.ixdevel.mwsdk.internal.PluginFactory;
import com.ixdevel.mwsdk.internal.SdkEventManager;

/**
 * 支付管理类
 */
public class PayManager {

    private IPay payPlugin;

    private SdkEventManager sdkEventManager;

    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

	private PayManager() {
	}

    public void init() {
		sdkEventManager = CHPlatform.getInstance().getSdkEventManager();

        // 2: 支付插件
        payPlugin = (IPay) PluginFactory.getInstance().createPlugin(2);
    }

    public void pay(PayParams params) {
        // The field is null before init and when the factory could not create the plugin, so both
        // cases fall back to FakePay.
        if (payPlugin == null) {
            FakePay.pay(params);
        } else {
            payPlugin.pay(params);
        }
    }

}
