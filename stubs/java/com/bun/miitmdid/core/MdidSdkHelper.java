/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper, which no registry serves. It plays a supported
 * device: the listener hears, on a worker thread, of an OAID that is made at random once and kept
 * for the life of the process, and the call returns 1008614 ("the callback may come on a worker
 * thread").
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    private static final int INIT_INFO_RESULT_DELAY = 1008614;
    private static String oaid;

    public static int InitSdk(Context context, boolean isSupportLog, final IIdentifierListener listener) {
        final IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return deviceOaid();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, supplier);
            }
        }, "mdid").start();
        return INIT_INFO_RESULT_DELAY;
    }

    private static synchronized String deviceOaid() {
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
        }
        return oaid;
    }
}
