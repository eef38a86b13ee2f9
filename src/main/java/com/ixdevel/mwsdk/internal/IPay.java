package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.PayParams;

/**
 * The pay plugin (type 2) that PayManager drives.
 */
public interface IPay {

    boolean isSupportMethod(CHMethod methodName);

    void pay(PayParams data);
}
