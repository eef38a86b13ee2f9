/*
 * Asks the player to confirm leaving the game. Only the positive button runs the given action.
 */
package com.weldeno.module.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitConfirmDialog extends AlertDialog {

    public ExitConfirmDialog(Activity activity, final Runnable onConfirm) {
        super(activity);
        setMessage("确定要退出游戏吗？");
        setButton(BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm.run();
            }
        });
        // A null listener lets the negative button just dismiss the dialog with no callback.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }
}
