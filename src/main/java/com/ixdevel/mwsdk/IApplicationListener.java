package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A proxy application named in the manifest's meta-data; CHApplication tells it of its own life.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);
}
