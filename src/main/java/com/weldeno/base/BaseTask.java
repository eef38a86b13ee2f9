/*
 * Runs one job in a background thread and delivers its result to the main thread through a Handler
 * on the main looper. Every task shares one thread pool.
 */
package com.weldeno.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the caller's and
 * the main thread.
 */
public abstract class BaseTask {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks started close together
     * run in parallel.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public void onPreExecute() {
    }

    public abstract Object doInBackground();

    public void onPostExecute(Object result) {
    }

    public void execute() {
        onPreExecute();
        // The handler is bound to the main looper rather than to the caller's thread, so execute
        // may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground();
                // The result is handed over unchanged, including null, which HttpClient.request
                // reads as a network failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
