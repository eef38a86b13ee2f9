/*
 * A no-op IActivityCallback. Every one of its twelve methods has an empty body, so a subclass
 * overrides only the events it handles. A method added to the interface needs a body here too, or
 * every subclass would have to provide it.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Ignores every event; subclasses override those they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Unlike most events, this one carries no activity, only the intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    /**
     * Receives only the new configuration, with no activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The activity, request code, result code and data are passed through untouched.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returns void, so an adapter cannot report that it consumed the back press, unlike
     * CHPlatform.onBackPressed, which returns a boolean.
     */
    @Override
    public void onBackPressed() {
    }
}
