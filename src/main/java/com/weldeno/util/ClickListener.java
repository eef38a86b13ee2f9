package com.weldeno.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops the extra clicks that one tap can fire within half a second.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClick = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= INTERVAL) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
