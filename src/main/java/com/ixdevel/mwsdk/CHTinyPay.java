/*
 * IPay implementation that reports every method as supported and hands each payment to the
 * CHTinySdk singleton.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.IPay;

public class CHTinyPay implements IPay {

    public CHTinyPay(Activity context) {

    }

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        CHTinySdk.getInstance().pay(data);
    }
}
