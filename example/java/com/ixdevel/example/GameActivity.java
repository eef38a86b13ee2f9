/*
 * A minimal game activity that registers itself as the SDK listener, forwards each lifecycle and
 * system callback to CHPlatform, and appends every result to a TextView. Each shown result raises
 * the counter shown, which the test waits on, and only successful logins are kept in player.
 * onCreate sets the listener before calling init, so the init result comes back to this activity.
 */
package com.ixdevel.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;

/**
 * The game's part: forwards its life to CHPlatform and prints, and shows, every result it gets.
 */
public class GameActivity extends Activity implements ISdkEventListener {

    private TextView results;
    /**
     * Read by ExampleGameRun to tell when a new result has arrived.
     */
    int shown;
    /**
     * The last login with code 1; a later failed login leaves the earlier one in place.
     */
    LoginResult player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = new TextView(this);
        setContentView(results);
        // The listener has to be set before init; otherwise the init result would have no listener
        // to reach.
        CHPlatform.getInstance().setSDKListener(this);
        CHPlatform.getInstance().onCreate(this);
        CHPlatform.getInstance().init(this);
    }

    void show(String line) {
        System.out.println("[game] " + line);
        results.append(line + "\n");
        // Counted after the text is appended, so a waiter that sees the new count also sees the
        // line.
        shown++;
    }

    @Override
    public void onInitResult(int code, String msg) {
        show("onInitResult code=" + code + " msg=" + msg);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        show("onLoginResult " + result);
        if (result.code == 1) {
            player = result;
        }
    }

    @Override
    public void onLogout() {
        show("onLogout");
    }

    @Override
    public void onPayResult(PayResult result) {
        show("onPayResult " + result);
    }

    @Override
    public void onSwitchAccount(LoginResult result) {
        show("onSwitchAccount " + result);
    }

    @Override
    public void onExit() {
        show("onExit");
        // The activity finishes only once the SDK reports the exit.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CHPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CHPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CHPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CHPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CHPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CHPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CHPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CHPlatform.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CHPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CHPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // When the SDK returns true it has handled the back press; otherwise the default back
        // handling runs.
        if (!CHPlatform.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
