/*
 * A data plugin for the example channel that only prints the role and the events the SDK passes to
 * it.
 */
package com.ixdevel.example;

import android.app.Activity;

import com.ixdevel.mwsdk.EventBean;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.IData;

/**
 * The example channel's data plugin (ch_plugin_config_example.xml): prints what the SDK hands it.
 */
public class GameDataPlugin implements IData {

    /**
     * Built with an activity argument, but it keeps nothing.
     */
    public GameDataPlugin(Activity activity) {
    }

    @Override
    public void setRoleInfo(UserExtraData extraData) {
        System.out.println("[data plugin] role: " + extraData);
    }

    @Override
    public void event(EventBean eventBean, UserExtraData extraData) {
        // The role name comes from the role passed in alongside the event.
        System.out.println("[data plugin] event " + eventBean.getEventName() + "=" + eventBean.getEventValue()
                + " for " + extraData.getRoleName());
    }
}
