/*
 * Base dialog that builds its window in onCreate: it drops the title bar, sets the subclass's
 * layout and lets the subclass bind its views. Touches outside the dialog never close it, and the
 * back key reaches the subclass only when enabled.
 */
package com.weldeno.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

public abstract class BaseDialog extends Dialog {
    public Activity activity;
    private boolean backCancelable;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setCanceledOnTouchOutside(false);
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void onCancel();

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    public void onBackPressed() {
        // backCancelable starts as false, so the back key does nothing by default. The dialog is
        // never cancelled here on its own; onCancel decides whether to dismiss it.
        if (backCancelable) {
            onCancel();
        }
    }
}
