/*
 * Application subclass that runs SDK startup only in the app's main process. attachBaseContext
 * reads the current process name from /proc. When that name equals the package name, it
 * initialises JLibrary and creates an ApplicationLifeManager. onCreate, onConfigurationChanged and
 * onTerminate forward to that manager only if it exists, so secondary processes get plain
 * Application behaviour.
 */
package com.ixdevel.mwsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.ixdevel.mwsdk.internal.ApplicationLifeManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CHApplication extends Application {

    private ApplicationLifeManager lifeMgr;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String processName = getProcessName(android.os.Process.myPid());
        // A process named like "pkg:remote" fails this match, and so does a null name from a
        // failed read, so lifeMgr stays null in both cases.
        if (base.getPackageName().equals(processName)) {
            try {
                JLibrary.InitEntry(base);//初始化Oaid
            } catch (Exception e) {
                e.printStackTrace();
            }
            lifeMgr = new ApplicationLifeManager(this);
            lifeMgr.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (lifeMgr != null) {
            lifeMgr.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lifeMgr != null) {
            lifeMgr.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (lifeMgr != null) {
            lifeMgr.onTerminate();
        }
    }

    private static String getProcessName(int pid) {
        //读取进程名
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/"
                    + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // buffer; trim then strips the trailing NUL characters because they sort below the
            // space character.
            String processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
