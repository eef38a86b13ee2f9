/*
 * Drives the application lifecycle for the SDK. On attachBaseContext it installs MultiDex, hands
 * the context to CHPlatform, then builds listeners from manifest meta-data class names and
 * forwards attach, create, configuration and terminate events to them. SDK listeners come first,
 * in the comma-separated order of CH_SDK_PROXY_APPLICATION_NAME, followed by the single
 * CH_GAME_PROXY_APPLICATION_NAME listener. attachBaseContext must run before the other callbacks,
 * since it is the only place listeners are added.
 */
package com.ixdevel.mwsdk.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.IApplicationListener;
import com.ixdevel.mwsdk.IApplicationTerminateExtListener;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLifeManager {

	private Application application;

	/**
	 * Stays null until the first listener is added, so each dispatch method checks for null and
	 * does nothing when no class was configured or none could be created.
	 */
	private List<IApplicationListener> listeners;

	public ApplicationLifeManager(Application application) {
		this.application = application;
        if (LogUtil.isDebugEnable()) {
            logProcessInfo(application);
        }
	}

	public void attachBaseContext(Context base) {
		LogUtil.debugLog("ApplicationLifeManager", "attachBaseContext");
		// MultiDex is installed before the reflective class loading below, so listener classes
		// that live in secondary dex files can be found.
		MultiDex.install(base);
		CHPlatform.getInstance().onAppAttachBaseContext(application, base);

		registerListeners(base);

		notifyAttachBaseContext(base);
	}

	public void onCreate() {
		LogUtil.debugLog("ApplicationLifeManager", "onCreate");
		if (listeners != null) {
			for (IApplicationListener listener: listeners) {
				listener.onProxyCreate();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.debugLog("ApplicationLifeManager", "onConfigurationChanged");
		if (listeners != null) {
			for (IApplicationListener listener: listeners) {
				listener.onProxyConfigurationChanged(newConfig);
			}
		}
	}

	public void onTerminate() {
		LogUtil.debugLog("ApplicationLifeManager", "onTerminate");
		if (listeners != null) {
			for (IApplicationListener listener : listeners) {
				// Only listeners that also implement IApplicationTerminateExtListener get the
				// terminate event; plain IApplicationListener ones are skipped.
				if (listener instanceof IApplicationTerminateExtListener) {
					((IApplicationTerminateExtListener) listener).onProxyTerminate();
				}
			}
		}
	}

	private void registerListeners(Context context) {
		Bundle metaData = readMetaData(context);
		if (metaData.containsKey("CH_SDK_PROXY_APPLICATION_NAME")) {
            // Example: "a.B,,.C" yields "a.B", an empty entry that the check below skips, and
            // ".C", which createListener expands to "com.ixdevel.mwsdk.C".
            String[] listeners = metaData.getString("CH_SDK_PROXY_APPLICATION_NAME").split(",");
            for (String className: listeners) {
                if (!TextUtils.isEmpty(className)) {
                    LogUtil.debugLog("ApplicationLifeManager", "add a new sdk application listener:" + className);
					IApplicationListener listener = createListener(className);
					// A class that fails to load or construct yields null and is skipped; the
					// remaining names are still tried.
					if (listener != null) {
						addListener(listener);
					}
                }
            }
        }
		if (metaData.containsKey("CH_GAME_PROXY_APPLICATION_NAME")) {
			// Only one game listener is read; this value is not split on commas.
			String className = metaData.getString("CH_GAME_PROXY_APPLICATION_NAME");
			IApplicationListener listener = createListener(className);
			if (listener != null) {
				LogUtil.debugLog("ApplicationLifeManager", "add a game application listener:" + className);
				addListener(listener);
			}
		}
	}

	private void addListener(IApplicationListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<>(2);
		}
		listeners.add(listener);
	}

	private void notifyAttachBaseContext(Context base) {
		if (listeners != null) {
			for (IApplicationListener listener: listeners) {
				listener.onProxyAttachBaseContext(base);
			}
		}
	}

	/**
	 * A leading dot makes the name relative to the SDK package, e.g. ".Foo" becomes
	 * "com.ixdevel.mwsdk.Foo". The class needs an accessible no-argument constructor. Load or
	 * construction failures print a trace and return null. A ClassCastException for a class that
	 * does not implement IApplicationListener is not caught here.
	 */
	private IApplicationListener createListener(String className) {
		// Blank names, such as a meta-data value of only spaces, give no listener.
		if (className == null || ConfigFileReader.isBlank(className)) {
			return null;
		}
		if (className.startsWith(".")) {
			className = "com.ixdevel.mwsdk" + className;
		}
		IApplicationListener listener = null;
		try {
			listener = (IApplicationListener)Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return listener;
	}

	private Bundle readMetaData(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns an empty Bundle when the package lookup fails or the app has no meta-data,
			// so the containsKey checks in registerListeners find nothing.
			if (applicationInfo != null && applicationInfo.metaData != null) {
				return applicationInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return new Bundle();
	}

    private void logProcessInfo(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // processName stays null if no running process matches this pid, and the log then prints
        // null.
        for (ActivityManager.RunningAppProcessInfo processInfo: manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                break;
            }
        }
        LogUtil.debugLog("ApplicationLifeManager", "Process Info:" + pid + ", " + processName);
    }

}
