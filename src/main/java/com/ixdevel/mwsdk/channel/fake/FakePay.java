package com.ixdevel.mwsdk.channel.fake;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;

/**
 * Runs when no pay plugin is configured: every pay fails, carrying the game's order.
 */
public final class FakePay {

    private FakePay() {
    }

    public static void pay(PayParams params) {
        PayResult result = PayResult.createFaileResult(0, FakeUser.NO_CHANNEL);
        result.setCpOrder(params.getOrderID());
        CHPlatform.getInstance().getSdkEventManager().onPayResult(result);
    }
}
