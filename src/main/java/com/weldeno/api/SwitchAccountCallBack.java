package com.weldeno.api;

/**
 * WeldeNo.switchAccount calls finish right after clearing the session.
 */
public interface SwitchAccountCallBack {

    void finish();
}
