/*
 * Builds a dialog whose two buttons hand the choice to the InitCallBack: continue calls
 * updateDialogClosed, and exit calls exit.
 */
package com.weldeno.module.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weldeno.api.InitCallBack;

/**
 * Shown when the init sync says an update is pending: continue closes it, exit leaves the game.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Activity activity, final InitCallBack callBack) {
        super(activity);
        setMessage("发现新版本");
        // Not cancellable, so back presses and outside taps cannot close it. Closing it takes a
        // button, and with it one of the two callbacks.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.updateDialogClosed();
            }
        });
        setButton(BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.exit();
            }
        });
    }
}
