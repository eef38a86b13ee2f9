/*
 * Plays one full player session of the example game under Robolectric against a local channel
 * server. play sets the channel meta-data, starts the server and the app, builds the activity,
 * grants the permissions it asked for, and then hands over to session, which calls CHPlatform one
 * method at a time. After each call the test idles until the game has shown a new result or the
 * server has recorded a report, so a step starts only once the previous one has finished. The
 * field results counts the game results already consumed and must keep pace with
 * GameActivity.shown.
 */
package com.ixdevel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.EventBean;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.TestSupport;
import com.ixdevel.mwsdk.UserExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.ChannelServer;

/**
 * Hosts the example game under Robolectric as Android would (the app process named after the
 * package, CHApplication attached and created, the activity built and resumed) against the
 * stand-in channel server, and plays a player's session through CHPlatform. Run: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    /**
     * The same number is used for binding and for the phone login, and the code the server texts
     * is looked up under it.
     */
    private static final String PHONE = "13912345678";

    private ChannelServer server;
    private GameActivity game;
    private CHPlatform platform;
    /**
     * Number of game results already waited for; awaitResult waits until game.shown passes it.
     */
    private int results;

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The game's manifest packs it for the example channel, whose plugin config adds a data plugin.
        Bundle metaData = new Bundle();
        // The "example" channel is the one whose plugin config loads GameDataPlugin.
        metaData.putString("CH_CHANNEL", "example");
        // The meta-data is placed in the package info before the app starts, so anything the start
        // reads from it already sees the channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // The server is started before the app so the SDK's requests have somewhere to go.
        server = new ChannelServer(ChannelServer.configuredPort());
        server.start();
        try {
            TestSupport.startApp();
            platform = CHPlatform.getInstance();
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // During setup, init asked for the missing dangerous permissions. The test grants them
            // in the shadow app and replays the same request code with all-granted results, which
            // DataManager treats as the end of the request, letting the channel initialise.
            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            System.out.println("[player] allows " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] grants = new int[request.requestedPermissions.length];
            Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            // Waits for onInitResult.
            awaitResult();
            session();
        } finally {
            // Stopping in finally releases the port even when a step fails.
            server.stop();
        }
    }

    private void session() throws Exception {
        step("login");
        platform.login(game);
        awaitResult();
        // player is set only by a successful login (code 1), so a failed login here leaves it
        // null.
        String userId = game.player.sdkUserId;

        UserExtraData role = new UserExtraData();
        role.setServerID("1");
        role.setServerName("S1");
        role.setRoleID("r-" + userId);
        role.setRoleName("Hero");
        // Type 2 means entering the game; the role level is left blank, and the server is expected
        // to record it as level 1.
        role.setDataType(2);
        role.setRoleLevel("");
        step("setRoleInfo: enter the game, level blank");
        platform.setRoleInfo(role);
        awaitReport(userId, "enter S1 Hero Lv.1");
        // Any type other than 2 is a level update.
        role.setDataType(3);
        role.setRoleLevel("12");
        step("setRoleInfo: level update to 12");
        platform.setRoleInfo(role);
        awaitReport(userId, "level Hero 12");

        PayParams pay = new PayParams();
        // The timestamp gives each run its own order id.
        pay.setOrderID("cp-" + System.currentTimeMillis());
        pay.setPrice(6);
        pay.setBuyNum(1);
        pay.setProductName("60 gems");
        step("pay " + pay);
        platform.pay(pay);
        // The one-element array lets the lambda hand back the intent it found.
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next activity started for a result, so intents without a url extra
        // are passed over until the pay page appears.
        TestSupport.idleUntil(() -> (page[0] = shadowOf(game).getNextStartedActivityForResult()) != null
                && page[0].intent.hasExtra("url"));
        System.out.println("[player] closes the pay page " + page[0].intent.getStringExtra("url") + " without paying");
        // Returning a cancelled result reaches the SDK through onActivityResult, and the step then
        // waits for onPayResult.
        shadowOf(game).receiveResult(page[0].intent, GameActivity.RESULT_CANCELED, null);
        awaitResult();

        step("logEvent levelUp");
        platform.logEvent("levelUp", null);
        awaitReport(userId, "event levelUp");

        EventBean event = new EventBean();
        event.setEventName("firstBoss");
        event.setEventValue("won");
        step("event firstBoss");
        // Nothing is awaited after this call; the data plugin only prints what it receives.
        platform.event(event, role);

        step("bind phone " + PHONE);
        // The listener fills the array, and the wait below ends as soon as it is non-null.
        final String[] answer = new String[1];
        platform.specialEvent("{\"specialName\":\"bindPhone\"}", json -> {
            answer[0] = json;
            System.out.println("[game] special event result " + json);
        });
        // Idling lets the bind dialog be shown before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        enterPhoneAndCode(ShadowDialog.getLatestDialog());
        TestSupport.idleUntil(() -> answer[0] != null);

        step("switchLogin, then log in by phone " + PHONE);
        platform.switchLogin();
        // One result arrives before the login dialog is read.
        awaitResult();
        Dialog login = ShadowDialog.getLatestDialog();
        ((CheckBox) view(login, "ch_dialog_login_agree_check")).setChecked(true);
        enterPhoneAndCode(login);
        awaitResult();

        step("logout");
        platform.logout();
        awaitResult();

        step("exit(true)");
        platform.exit(true);
        System.out.println("[player] confirms the exit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult();
    }

    /** Types the phone, asks for a code, types the code that the server texted and submits. */
    private void enterPhoneAndCode(Dialog dialog) throws Exception {
        ((TextView) view(dialog, "ch_dialog_login_edit_user")).setText(PHONE);
        view(dialog, "tv_send_code").performClick();
        // Waits until the server holds a code for this phone.
        TestSupport.idleUntil(() -> server.smsCode(PHONE) != null);
        String code = server.smsCode(PHONE);
        System.out.println("[player] types the code " + code);
        ((TextView) view(dialog, "ch_dialog_login_edit_pwd")).setText(code);
        // Moving the main clock forward one second lets any posted or delayed main-thread work run
        // before the submit click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(dialog, "ch_dialog_login_entergame").performClick();
    }

    private static android.view.View view(Dialog dialog, String name) {
        // Ids are resolved by resource name in the dialog's package, so the SDK's layout ids need
        // not be known here as constants.
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    private static void step(String call) {
        System.out.println();
        System.out.println("[player] " + call);
    }

    /** Waits for the game's next result, which it prints. */
    private void awaitResult() throws Exception {
        TestSupport.idleUntil(() -> game.shown > results);
        // Exactly one result is consumed per call. For example, with shown at 3 and results at 2,
        // the wait returns at once and results becomes 3; if two results arrive together, the next
        // call returns without waiting.
        results++;
    }

    private void awaitReport(String userId, String report) throws Exception {
        // Polls until the awaited text is among the user's reports. The line printed is the last
        // report recorded, which can be a later one.
        TestSupport.idleUntil(() -> server.reports(userId).contains(report));
        List<String> reports = server.reports(userId);
        System.out.println("[server] recorded for user " + userId + ": " + reports.get(reports.size() - 1));
    }
}
