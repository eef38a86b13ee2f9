package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.EventBean;
import com.ixdevel.mwsdk.UserExtraData;

/**
 * A data plugin (type 3): hears of the role and of the game's events.
 */
public interface IData {

    void setRoleInfo(UserExtraData extraData);

    void event(EventBean eventBean, UserExtraData extraData);
}
