/*
 * BindPhoneDialog reports a finished binding or a cancelled dialog here.
 */
package com.weldeno.api;

public interface BindPhoneCallBack {

    void cancel();

    void success();
}
