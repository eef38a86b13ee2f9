/*
 * Shows a short system toast from any thread, reposting itself to the main looper when called off
 * it.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Toast {

    private Toast() {
    }

    public static void show(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The reposted call runs on the main thread, so it takes the direct branch and
                    // does not loop.
                    show(context, message);
                }
            });
        }
    }
}
