/*
 * Connects the host activity and the game to the SDK. Activity lifecycle calls are fanned out to
 * every registered IActivityCallback in registration order. SDK results go to the game's
 * ISdkEventListener, which is fetched from DataManager on each delivery. Results are always
 * delivered on the main thread: directly when the caller is already there, otherwise posted
 * through UIHandler. The callback list starts empty; clear or setActivityCallback(null) resets it
 * to a single ActivityCallbackAdapter.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.biz.DataManager;

import java.util.ArrayList;
import java.util.List;

public class SdkEventManager {

    /**
     * Holds every callback added since the last reset; the same callback added twice is called
     * twice per event.
     */
    private List<IActivityCallback> mActivityCallbacks = new ArrayList<>();

    DataManager dataManager;

    public SdkEventManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Looked up on each use, so a listener set after a result is posted but before it runs still
     * receives that result.
     */
    final ISdkEventListener getEventListener() {
        return dataManager.getEventListener();
    }

    boolean mIsExcetued = false;

    public void clear() {
        setDefaultCallback();
    }

    public void setActivityCallback(IActivityCallback callback) {
        // Non-null callbacks are appended and never replace earlier ones; only a null argument or
        // clear drops them.
        if (callback != null) {
            mActivityCallbacks.add(callback);
        } else {
            setDefaultCallback();
        }
    }

    private void setDefaultCallback() {
        // Passing the list to its own removeAll empties it before the default adapter is added
        // back.
        mActivityCallbacks.removeAll(mActivityCallbacks);
        mActivityCallbacks.add(new ActivityCallbackAdapter());
    }

    public void onCreate(Activity activity) {
        if (mActivityCallbacks != null) {
            // Callbacks run synchronously on the caller's thread, unlike the results below, which
            // go through postOnMainThread.
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onCreate(activity);
            }
        }
    }

    public void onStart(Activity activity) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onStart(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onPause(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onResume(activity);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onNewIntent(intent);
            }
        }
    }

    public void onStop(Activity activity) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onDestroy(activity);
            }
        }
    }

    public void onRestart(Activity activity) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onRestart(activity);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public boolean onBackPressed() {
        if (mActivityCallbacks != null) {
            for (IActivityCallback activityCallback : mActivityCallbacks) {
                // Every callback is notified, and the method returns false whatever they do.
                activityCallback.onBackPressed();
            }
        }
        return false;
    }

    /**
     * Maps operateCode to one listener method; unknown codes are dropped silently. The listener is
     * looked up when the runnable runs, not when onResult is called; with none set, the result is
     * dropped.
     */
    public void onResult(final int operateCode, final int errorCode, final String message) {
        postOnMainThread (new Runnable() {
            public void run() {
                if (getEventListener() == null) {
                    return;
                }
                switch (operateCode) {
                    case ErrorCode.ERROR_CODE_INIT:
                        getEventListener().onInitResult(errorCode, message);
                        break;
                    case ErrorCode.ERROR_CODE_LOGIN:
                        getEventListener().onLoginResult(new LoginResult(errorCode, message));
                        break;
                    case ErrorCode.ERROR_CODE_LOGOUT:
                        getEventListener().onLogout();
                        break;
                    case ErrorCode.ERROR_CODE_PAY:
                        getEventListener().onPayResult(new PayResult(errorCode, message));
                        break;
                    case ErrorCode.ERROR_CODE_SWITCH:
                        getEventListener().onSwitchAccount(new LoginResult(errorCode, message));
                        break;
                    case ErrorCode.ERROR_CODE_EXIT:
                        getEventListener().onExit();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A successful result reaches the game with the success code 1, any other with its own code. If
     * no listener is set at the time the runnable runs, the result is dropped.
     */
    public void onInitResult(final InitResult initResult) {
        postOnMainThread (new Runnable() {
            @Override
            public void run() {
                if (getEventListener() != null) {
                    getEventListener().onInitResult(initResult.success ? 1 : initResult.code, initResult.message);
                }
            }
        });
    }

    public void onLoginResult(final LoginResult loginResult) {
        postOnMainThread (new Runnable() {
            @Override
            public void run() {
                if (getEventListener() != null) {
                    // The result object is handed to the listener as given.
                    getEventListener().onLoginResult(loginResult);
                }
            }
        });
    }

    public void onPayResult(final PayResult payResult) {
        postOnMainThread (new Runnable() {
            @Override
            public void run() {
                if (getEventListener() != null) {
                    getEventListener().onPayResult(payResult);
                }
            }
        });
    }

    public void onSwitchAccount(final LoginResult loginResult) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getEventListener() != null) {
                    getEventListener().onSwitchAccount(loginResult);
                }
            }
        });
    }

    public void onLogout() {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getEventListener() != null) {
                    getEventListener().onLogout();
                }
            }
        });
    }

    public void onExit() {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getEventListener() != null) {
                    getEventListener().onExit();
                }
            }
        });
    }

    private void postOnMainThread(Runnable runnable) {
        //所有回调都是在主线程中执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // From other threads the runnable is queued, so the calling method returns first and
            // the listener runs later.
            UIHandler.post(runnable);
        }
    }

}
