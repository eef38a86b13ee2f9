package com.weldeno.api;

/**
 * WeldeNo.onlinePay hands this to PayHelper together with the order parameters.
 */
public interface PayCallBack {

    void failed(String msg);

    void success(String channelOrder);
}
