/*
 * Drives CHPlatform through init, login, pay, exit, logout, data events and activity callbacks
 * under Robolectric. It checks what reaches the game's listener from TestSupport and a recording
 * data plugin. Results are read from listener.events, from dialogs and permission requests
 * shadowed by Robolectric, from the MWSDK log tag, or from the static dataCalls list. Some
 * outcomes are delivered through the main looper, so tests idle it or wait with
 * TestSupport.idleUntil before asserting.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.RotateDrawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixdevel.mwsdk.internal.ErrorCode;
import com.ixdevel.mwsdk.internal.IActivityCallback;
import com.ixdevel.mwsdk.internal.IData;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.PluginFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The middleware's jobs through CHPlatform, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    /**
     * Static so every RecordingDataPlugin instance writes to one list the test can read. Entries
     * outlive a test, so the test that reads it clears it first.
     */
    static final List<String> dataCalls = new ArrayList<>();

    public static class RecordingDataPlugin implements IData {
        public RecordingDataPlugin(Activity activity) {
        }

        @Override
        public void setRoleInfo(UserExtraData extraData) {
            dataCalls.add("role:" + extraData.getRoleName());
        }

        @Override
        public void event(EventBean eventBean, UserExtraData extraData) {
            // Records the event name joined with the role name, so one entry proves both arguments
            // arrived together.
            dataCalls.add("event:" + eventBean.getEventName() + ":" + extraData.getRoleName());
        }
    }

    /**
     * Records each result the platform delivers to the game as name:status in events, with the
     * last result object and a main-thread flag per delivery.
     */
    private final TestSupport.Listener listener = new TestSupport.Listener();

    /**
     * True if any log line under the MWSDK tag matches the message exactly. Used to tell whether
     * the channel init has run.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MWSDK")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initAsksForMissingDangerousPermissionsBeforeTheChannelInits() throws Exception {
        TestSupport.startApp();
        // Granting READ_CONTACTS leaves the request at exactly the five permissions checked below,
        // in that order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CHPlatform.getInstance().setSDKListener(listener);
        CHPlatform.getInstance().init(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // The channel init has not run yet; it waits for the permission result.
        assertFalse(logged("channel sdkInit is called"));

        // A result under a different request code is ignored and init stays on hold.
        CHPlatform.getInstance().onRequestPermissionsResult(request.requestCode + 1, new String[0], new int[0]);
        assertFalse(logged("channel sdkInit is called"));
        // new int[5] holds five zeros, and 0 is PERMISSION_GRANTED, so every asked permission
        // counts as granted and the channel init runs.
        CHPlatform.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[5]);
        assertTrue(logged("channel sdkInit is called"));
        // The init result is awaited rather than checked at once, because it is delivered after
        // the channel init completes.
        TestSupport.idleUntil(() -> listener.events.contains("init:1"));
    }

    @Test
    public void logoutAndConfirmedExitReachTheGame() throws Exception {
        TestSupport.startGame(listener);

        CHPlatform.getInstance().logout();
        assertTrue(listener.events.contains("logout"));
        // exit(true) only shows the confirmation dialog; no exit event is sent until the positive
        // button is clicked.
        CHPlatform.getInstance().exit(true);
        assertFalse(listener.events.contains("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit event arrives asynchronously after the click, hence the wait.
        TestSupport.idleUntil(() -> listener.events.contains("exit"));
    }

    @Test
    public void isSupportMethodAnswersForTheChannel() throws Exception {
        TestSupport.startApp();
        // With the channel from startApp loaded, every CHMethod value must report as supported.
        for (CHMethod method : CHMethod.values()) {
            assertTrue(method.name(), CHPlatform.getInstance().isSupportMethod(method));
        }
    }

    @Test
    public void withoutChannelPluginsTheFakesAnswer() throws Exception {
        // Singletons are reset and only the datatest plugin info is loaded, so no channel plugin
        // is present.
        TestSupport.resetSingletons();
        PluginFactory.getInstance().loadPluginInfo(RuntimeEnvironment.getApplication(), "datatest");
        // All dangerous permissions are granted up front, so init has nothing to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestSupport.DANGEROUS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CHPlatform platform = CHPlatform.getInstance();
        platform.setSDKListener(listener);

        platform.init(activity);
        platform.login(activity);
        PayParams params = new PayParams();
        params.setOrderID("cp-1");
        platform.pay(params);
        platform.exit(true);

        // Each fake answers with status 0, in call order. exit(true) adds no event, because it
        // only shows the confirmation dialog that this test never clicks.
        assertEquals(Arrays.asList("init:0", "login:0", "pay:0"), listener.events);
        // The fake pay result carries the CP order id that was set on the pay params.
        assertEquals("cp-1", ((PayResult) listener.last()).getCpOrder());
        // Without a channel plugin, Login is reported as unsupported.
        assertFalse(platform.isSupportMethod(CHMethod.Login));
        assertTrue(shadowOf(activity).getLastRequestedPermission() == null);
    }

    @Test
    public void eventAndRoleReachTheDataPlugins() throws Exception {
        dataCalls.clear();
        TestSupport.startApp();
        // The datatest plugin info is loaded after start and before init; the event below must
        // then reach RecordingDataPlugin.
        PluginFactory.getInstance().loadPluginInfo(RuntimeEnvironment.getApplication(), "datatest");
        CHPlatform.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        UserExtraData role = new UserExtraData();
        role.setRoleName("hero");
        EventBean event = new EventBean();
        event.setEventName("levelUp");

        CHPlatform.getInstance().event(event, role);

        // Exactly one entry, from event; setRoleInfo is not called along the way.
        assertEquals(Arrays.asList("event:levelUp:hero"), dataCalls);
    }

    @Test
    public void activityEventsAreForwardedUntilRelease() throws Exception {
        Activity activity = TestSupport.startGame(listener);
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy records each callback method name. equals is answered by identity and
        // not recorded, so the manager can compare the callback without adding noise.
        IActivityCallback recorder = (IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IActivityCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    calls.add(method.getName());
                    return null;
                });
        CHPlatform platform = CHPlatform.getInstance();
        platform.getSdkEventManager().setActivityCallback(recorder);

        platform.onCreate(activity);
        platform.onStart(activity);
        platform.onResume(activity);
        platform.onNewIntent(new Intent());
        platform.onActivityResult(activity, 1, Activity.RESULT_CANCELED, null);
        platform.onRequestPermissionsResult(2, new String[0], new int[0]);
        platform.onConfigurationChanged(new Configuration());
        assertFalse(platform.onBackPressed());
        platform.onPause(activity);
        platform.onStop(activity);
        platform.onRestart(activity);
        platform.onDestroy(activity);
        // Twelve entries in call order show that each lifecycle method was forwarded once and
        // unchanged.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onActivityResult",
                "onRequestPermissionsResult", "onConfigurationChanged", "onBackPressed", "onPause", "onStop",
                "onRestart", "onDestroy"), calls);

        // After exit(false), further lifecycle calls are no longer forwarded, and a logout from
        // the event manager sends the game no event. The count stays at 12 and the events stay at
        // init:1.
        platform.exit(false);
        platform.onPause(activity);
        platform.getSdkEventManager().onLogout();
        assertEquals(12, calls.size());
        assertEquals(Arrays.asList("init:1"), listener.events);
    }

    @Test
    public void resultsReachTheGameOnTheMainThread() throws Exception {
        TestSupport.startGame(listener);
        // The result is sent from a worker thread. Nothing reaches the listener until the main
        // looper runs, and then login:0 with its message arrives.
        Thread worker = new Thread(() -> CHPlatform.getInstance().getSdkEventManager()
                .onResult(ErrorCode.ERROR_CODE_LOGIN, 0, "refused"));
        worker.start();
        worker.join();
        assertEquals(Arrays.asList("init:1"), listener.events);

        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("init:1", "login:0"), listener.events);
        assertEquals("refused", ((LoginResult) listener.last()).message);
        // One flag per delivery, for init and for this login, both true.
        assertEquals(Arrays.asList(true, true), listener.onMainThread);

        // With the listener cleared, another result is sent; the test only requires that this call
        // does not throw.
        CHPlatform.getInstance().setSDKListener(null);
        CHPlatform.getInstance().getSdkEventManager().onResult(ErrorCode.ERROR_CODE_LOGIN, 0, "refused");
    }

    @Test
    public void settingsReachTheGame() throws Exception {
        TestSupport.startApp();
        CHPlatform platform = CHPlatform.getInstance();

        // These values come from the settings loaded by startApp.
        assertEquals("mwsdk_demo_key", platform.getChannelInfo().getAppKey());
        assertEquals(1001, platform.getSouceInfo().getUserId());
        assertEquals(1.0f, platform.getSouceInfo().getVersion(), 0f);
        // switchRMBModel sets the private isSeaSDK field to 1, which is read back through
        // reflection.
        platform.switchRMBModel();
        Field isSea = com.ixdevel.mwsdk.internal.biz.InternalConfig.class.getDeclaredField("isSeaSDK");
        isSea.setAccessible(true);
        assertEquals(1, isSea.get(com.ixdevel.mwsdk.internal.biz.InternalConfig.getInstance()));
    }

    @Test
    public void loadingDialogShowsOneSpinnerUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoadingDialog.start(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        // A second start while the dialog is showing reuses the same dialog, so only one spinner
        // is on screen.
        LoadingDialog.start(activity, true);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(shown.isShowing());
        // The spinner is the first child of the dialog's content view and spins with a
        // RotateDrawable.
        ProgressBar spinner = (ProgressBar) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(spinner.getIndeterminateDrawable() instanceof RotateDrawable);

        // stop hides the dialog, and the next start builds a new dialog instead of showing the old
        // one.
        LoadingDialog.stop();
        assertFalse(shown.isShowing());
        LoadingDialog.start(activity);
        assertNotSame(shown, ShadowDialog.getLatestDialog());
    }
}
