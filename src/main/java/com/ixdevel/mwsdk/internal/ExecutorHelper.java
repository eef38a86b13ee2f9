/*
 * Runs background tasks on one shared fixed pool of three threads. The pool is created on first
 * use with double-checked locking, so concurrent first callers get the same pool; extra tasks
 * queue until a thread frees.
 */
package com.ixdevel.mwsdk.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHelper {

    private static volatile ExecutorService executor;

    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (ExecutorHelper.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(3);
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

}
