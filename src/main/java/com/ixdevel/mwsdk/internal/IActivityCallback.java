/*
 * Lists the activity events a channel component can receive. GameActivity forwards the same events
 * to CHPlatform, and ActivityCallbackAdapter gives each of them an empty body.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's life, as SdkEventManager fans it out.
 */
public interface IActivityCallback {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    /**
     * Carries only the intent, with no activity.
     */
    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Gets the activity along with the request code, result code and data.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns void, so a receiver cannot report that it handled the back press.
     */
    void onBackPressed();
}
