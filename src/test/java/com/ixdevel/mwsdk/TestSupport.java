package com.ixdevel.mwsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android does, resets the SDK's singletons between tests and drives the main
 * looper until work done on other threads has come back.
 */
public final class TestSupport {

    /** Class and static field of every singleton that a test starts afresh. */
    private static final String[][] SINGLETONS = {
            {"com.ixdevel.mwsdk.CHPlatform", "instance"},
            {"com.ixdevel.mwsdk.CHTinySdk", "instance"},
            {"com.ixdevel.mwsdk.channel.UserManager", "instance"},
            {"com.ixdevel.mwsdk.channel.PayManager", "instance"},
            {"com.ixdevel.mwsdk.internal.PluginFactory", "instance"},
            {"com.ixdevel.mwsdk.internal.biz.InternalConfig", "instance"},
            {"com.ixdevel.mwsdk.internal.LoadingDialog", "loadingDialog"},
            {"com.weldeno.core.CallbackRegistry", "instance"},
            {"com.weldeno.core.SdkManager", "instance"},
            {"com.weldeno.core.UserSession", "instance"},
            {"com.weldeno.module.session.SdkSession", "instance"},
            {"com.weldeno.module.center.UserCenter", "instance"},
            {"com.weldeno.module.pay.PayHelper", "instance"},
    };

    /** The dangerous permissions that the manifest asks for (CHTinySdk.chInit's list). */
    public static final String[] DANGEROUS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS,
    };

    private static Process mainProcess;

    private TestSupport() {
    }

    /**
     * Android names the app's main process after the package: a process of that name stands in
     * for it, and a new CHApplication is attached and created in it, as Android does at start. The
     * device knows the framework's dangerous permissions, which Robolectric mostly lacks.
     */
    public static CHApplication startApp() throws Exception {
        resetSingletons();
        ShadowProcess.setPid(mainProcessPid());
        for (String name : DANGEROUS) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        CHApplication app = new CHApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }

    /**
     * Starts the app with every permission granted, sets the listener and runs CHPlatform.init on a
     * new game activity, which goes straight on to the channel's init; returns once the game has its
     * init result, so that no init work of one test runs on into the next.
     */
    public static Activity startGame(Listener listener) throws Exception {
        startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DANGEROUS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CHPlatform.getInstance().setSDKListener(listener);
        CHPlatform.getInstance().init(activity);
        idleUntil(() -> !listener.events.isEmpty());
        return activity;
    }

    public static void resetSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            Thread.sleep(10);
        }
    }

    private static synchronized int mainProcessPid() throws IOException, InterruptedException {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        if (mainProcess == null || !mainProcess.isAlive()) {
            mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + name + " cat").start();
            final Process process = mainProcess;
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        int pid = (int) mainProcess.pid();
        while (!new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")),
                StandardCharsets.UTF_8).startsWith(name + "\0")) {
            Thread.sleep(5);
        }
        return pid;
    }

    /** The game's listener: every result it hears, in order. */
    public static class Listener implements ISdkEventListener {
        public final List<String> events = new ArrayList<>();
        public final List<Object> results = new ArrayList<>();
        public final List<Boolean> onMainThread = new ArrayList<>();

        private void record(String event, Object result) {
            events.add(event);
            results.add(result);
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        }

        @Override
        public void onInitResult(int code, String msg) {
            record("init:" + code, msg);
        }

        @Override
        public void onLoginResult(LoginResult result) {
            record("login:" + result.code, result);
        }

        @Override
        public void onLogout() {
            record("logout", null);
        }

        @Override
        public void onPayResult(PayResult result) {
            record("pay:" + result.getCode(), result);
        }

        @Override
        public void onSwitchAccount(LoginResult result) {
            record("switch:" + result.code, result);
        }

        @Override
        public void onExit() {
            record("exit", null);
        }

        public Object last() {
            return results.get(results.size() - 1);
        }
    }
}
