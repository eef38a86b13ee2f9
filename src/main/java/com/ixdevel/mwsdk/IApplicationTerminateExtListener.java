package com.ixdevel.mwsdk;

/**
 * Implemented beside IApplicationListener by a proxy application that wants to hear of onTerminate.
 */
public interface IApplicationTerminateExtListener {

    void onProxyTerminate();
}
