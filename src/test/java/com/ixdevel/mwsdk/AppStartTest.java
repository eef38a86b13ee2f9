/*
 * Runs the app start under Robolectric with proxy application names written into the manifest
 * meta-data. The shared calls list records the order in which proxy listeners hear attach, create,
 * configuration change and terminate. Tests start with calls cleared and use TestSupport to start
 * the app or reset singletons. They check the settings loaded into CHPlatform, a start made
 * without TestSupport.startApp, tolerance of bad listener names, and the version check in
 * ChannelInfo.create.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start in the main process, and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Static so that every proxy instance, created from the class names in meta-data rather than
     * by the test, writes to one list. setUp clears it, so each test sees only its own calls.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Records each proxy callback into calls as the class's simple name followed by the step.
     */
    public static class SdkProxy implements IApplicationListener {
        /**
         * Uses the runtime class, so a GameProxy instance records as GameProxy even in inherited
         * methods.
         */
        String name() {
            return getClass().getSimpleName();
        }

        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add(name() + ":attach");
        }

        @Override
        public void onProxyCreate() {
            calls.add(name() + ":create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration config) {
            calls.add(name() + ":config");
        }
    }

    /**
     * The only proxy that also implements the terminate extension, so it alone can record
     * terminate.
     */
    public static class GameProxy extends SdkProxy implements IApplicationTerminateExtListener {
        @Override
        public void onProxyTerminate() {
            calls.add(name() + ":terminate");
        }
    }

    @Before
    public void setUp() {
        calls.clear();
    }

    /**
     * Writes both meta-data keys into the shadowed package info that the start reads. A null name
     * leaves that key null.
     */
    private static void setMetaData(String sdkNames, String gameName) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("CH_SDK_PROXY_APPLICATION_NAME", sdkNames);
        metaData.putString("CH_GAME_PROXY_APPLICATION_NAME", gameName);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    @Test
    public void mainProcessLoadsSettingsAndTellsProxyApplications() throws Exception {
        // A leading-dot name and a fully qualified name are both used here, and both lead to
        // loaded listeners.
        setMetaData(".AppStartTest$SdkProxy", "com.ixdevel.mwsdk.AppStartTest$GameProxy");

        CHApplication app = TestSupport.startApp();
        // Configuration change and terminate are sent after start, so forwarding of later
        // callbacks is recorded too.
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();

        // TestSupport.startApp loaded the channel and source settings, which are read back here
        // through CHPlatform.
        ChannelInfo channel = CHPlatform.getInstance().getChannelInfo();
        assertEquals(10086, channel.getAppId());
        assertEquals("weldeno", channel.getChannelName());
        assertEquals(2002, CHPlatform.getInstance().getSouceInfo().getSourceId());
        assertTrue(CHPlatform.getInstance().isSupportMethod(CHMethod.Exit));
        // SDK listeners come before the game's; only the ext listener hears of termination.
        assertEquals(Arrays.asList("SdkProxy:attach", "GameProxy:attach", "SdkProxy:create", "GameProxy:create",
                "SdkProxy:config", "GameProxy:config", "GameProxy:terminate"), calls);
    }

    @Test
    public void otherProcessSetsNothingUp() throws Exception {
        setMetaData(".AppStartTest$SdkProxy", null);
        // Resetting singletons drops settings loaded by earlier tests, so the null below shows
        // this start loaded none.
        TestSupport.resetSingletons();

        // Built directly instead of through TestSupport.startApp. The test expects no settings and
        // no listener calls from this start.
        CHApplication app = new CHApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        assertNull(InternalConfig.getInstance().getChannelInfo());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void emptyAndUnloadableListenerNamesAreSkipped() throws Exception {
        // Empty entries and a class that does not exist are passed over, while the valid names
        // still load in their listed order. A blank game name adds no listener.
        setMetaData(",.AppStartTest$SdkProxy,,.AppStartTest$NoSuchProxy,com.ixdevel.mwsdk.AppStartTest$GameProxy", " ");

        TestSupport.startApp();

        assertEquals(Arrays.asList("SdkProxy:attach", "GameProxy:attach", "SdkProxy:create", "GameProxy:create"), calls);
    }

    @Test
    public void configVersionMustMatchTheBuiltInOne() {
        Map<String, String> params = new HashMap<>();
        params.put("CH_VERSION", "1004002");
        try {
            // Any other CH_VERSION is refused with an error naming the expected value 1004003.
            ChannelInfo.create(new SDKParams(params));
            throw new AssertionError("a wrong CH_VERSION was taken");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("1004003"));
        }
        params.put("CH_VERSION", "1004003");
        params.put("CH_APPID", "7");
        // With a matching version, CH_APPID "7" is parsed to the int 7.
        assertEquals(7, ChannelInfo.create(new SDKParams(params)).getAppId());
    }
}
