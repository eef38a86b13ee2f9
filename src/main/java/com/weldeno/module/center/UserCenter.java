/*
 * Opens the user centre as a dialog holding a WebView that loads a page from the app's files dir.
 * The singleton keeps no state, so each open call builds a fresh WebView and dialog.
 */
package com.weldeno.module.center;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

/**
 * The user centre: the HTML page that InitManager copied from assets/IxdeVelSDK/Html.
 */
public class UserCenter {
    private static UserCenter instance;

    public static synchronized UserCenter getInstance() {
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }

    public void open(Activity activity) {
        WebView webView = new WebView(activity);
        // File access is turned on because the page is loaded from a file URI, not from the
        // network.
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(Uri.fromFile(new File(activity.getFilesDir(), "IxdeVelSDK/Html/index.html")).toString());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.show();
    }
}
