/*
 * Drives the channel's jobs end to end through CHPlatform against a ChannelServer started for each
 * test, and checks what the game's listener hears and what the server records. Every test begins
 * with the game started and its init result already consumed, so the heard index starts at one.
 * next() walks listener.events strictly in order, so each result a test triggers must be claimed
 * before the following one can be checked. The helpers type into the login dialog, fetch the SMS
 * code the server sent, and run the main looper until work from other threads has come back.
 */
package com.weldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.TestSupport;
import com.ixdevel.mwsdk.UserExtraData;
import com.weldeno.login.ChooseDialog;
import com.weldeno.module.update.UpdateDialog;
import com.weldeno.res.ResIdUtil;
import com.weldeno.util.PrefUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ChannelServer;

/**
 * The channel's jobs through CHPlatform, against the stand-in channel server, and their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * Eleven digits from 13x, so it fits the pattern of PhoneUtil.isPhoneNumber; the dialog test
     * drops its last digit to get a number that does not.
     */
    private static final String PHONE = "13800138000";

    private final TestSupport.Listener listener = new TestSupport.Listener();
    private ChannelServer server;
    private Activity activity;
    /**
     * Index of the first entry in listener.events that no next() call has checked yet; only next()
     * advances it.
     */
    private int heard;

    @Before
    public void startGame() throws Exception {
        // The server must be running before startGame, because init already reaches it and stores
        // the device's guest_dn.
        server = new ChannelServer(ChannelServer.configuredPort());
        server.start();
        activity = TestSupport.startGame(listener);
        // startGame returns once any event has arrived; this asserts that it was a successful init
        // and moves heard to one.
        next("init:1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the game's next result, which must be the given event. */
    private Object next(String event) throws Exception {
        // Waits for at least one unchecked event, then asserts it is the expected one, so an
        // unexpected event fails the test instead of being skipped.
        TestSupport.idleUntil(() -> listener.events.size() > heard);
        assertEquals(event, listener.events.get(heard));
        return listener.results.get(heard++);
    }

    private LoginResult login() throws Exception {
        CHPlatform.getInstance().login(activity);
        return (LoginResult) next("login:1");
    }

    private void waitForReport(String userId, String report) throws Exception {
        TestSupport.idleUntil(() -> server.reports(userId).contains(report));
    }

    private Dialog phoneLogin() throws Exception {
        // The game first hears logout; only after that is the phone login dialog taken as the
        // latest dialog.
        CHPlatform.getInstance().switchLogin();
        next("logout");
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String field, String text) {
        ((EditText) dialog.findViewById(ResIdUtil.getId(field))).setText(text);
    }

    /** Types the phone, asks for a code and returns the code the server texted. */
    private String sendCode(Dialog dialog) throws Exception {
        type(dialog, "ch_dialog_login_edit_user", PHONE);
        dialog.findViewById(ResIdUtil.getId("tv_send_code")).performClick();
        // The code request finishes off the main thread, so the looper is run until the server has
        // a code for the phone.
        TestSupport.idleUntil(() -> server.smsCode(PHONE) != null);
        return server.smsCode(PHONE);
    }

    private static void enter(Dialog dialog, String code) {
        type(dialog, "ch_dialog_login_edit_pwd", code);
        // Advancing the looper's clock by a second also moves SystemClock.elapsedRealtime, so a
        // button built on ClickListener takes each call as a new tap rather than a repeat within
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(ResIdUtil.getId("ch_dialog_login_entergame")).performClick();
    }

    @Test
    public void initActivatesTheDevice() {
        assertEquals(Arrays.asList("init:1"), listener.events);
        assertTrue(PrefUtil.getString(activity, "guest_dn", "").startsWith("dn"));
    }

    @Test
    public void pendingUpdateHoldsTheInitResultUntilTheUpdateDialogCloses() throws Exception {
        // With an update published, each later init shows UpdateDialog before anything reaches the
        // game: the positive button lets the init result through, the negative one ends in exit.
        server.publishUpdate();
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next("init:1");
        updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        next("exit");
    }

    /** Inits again and returns the update dialog that shows, once nothing has reached the game. */
    private AlertDialog updateDialog() throws Exception {
        // Kept so that the wait below only ends on a dialog shown after this init.
        Dialog before = ShadowDialog.getLatestDialog();
        CHPlatform.getInstance().init(activity);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // heard equals the event count, so the open dialog is still holding every result back.
        assertEquals(heard, listener.events.size());
        return dialog;
    }

    @Test
    public void loginMakesOneGuestAccountForTheDevice() throws Exception {
        LoginResult first = login();
        // The extension JSON echoes the appid and the same user id and token as the result's own
        // fields.
        JSONObject extension = new JSONObject(first.extensionJson);
        assertEquals("10086", extension.getString("appid"));
        assertEquals(first.sdkUserId, extension.getString("userid"));
        assertEquals(first.sdkToken, extension.getString("token"));
        assertEquals(first.sdkUserName, PrefUtil.getString(activity, "guest_user", ""));
        assertFalse(first.hasAdult);
        waitForReport(first.sdkUserId, "login robolectric");

        // The guest is not adult at first; after the server certifies the name, the next login
        // returns the same user id with hasAdult set.
        server.certify(first.sdkUserName);
        LoginResult second = login();
        assertEquals(first.sdkUserId, second.sdkUserId);
        assertTrue(second.hasAdult);
    }

    @Test
    public void refusedPasswordGivesCodeZeroAndTheServersMessage() throws Exception {
        login();
        // Overwriting the stored guest password makes the server refuse the next login; the game
        // gets code 0 with the server's message.
        PrefUtil.putString(activity, "guest_pwd", "wrong");
        CHPlatform.getInstance().login(activity);
        assertEquals("密码错误", ((LoginResult) next("login:0")).message);
    }

    @Test
    public void roleInfoReportsEnteringWithBlankLevelAsOneAndLevelUpdates() throws Exception {
        String userId = login().sdkUserId;
        UserExtraData role = new UserExtraData();
        role.setServerName("s1");
        role.setRoleName("hero");
        role.setDataType(2);
        // Data type 2 reports entering a server, and a blank level goes out as Lv.1; data type 3
        // below reports a level change.
        role.setRoleLevel(" ");
        CHPlatform.getInstance().setRoleInfo(role);
        waitForReport(userId, "enter s1 hero Lv.1");
        role.setDataType(3);
        role.setRoleLevel("7");
        CHPlatform.getInstance().setRoleInfo(role);
        waitForReport(userId, "level hero 7");
    }

    @Test
    public void payIsUnpaidUntilTheServerMarksTheOrderPaid() throws Exception {
        login();
        ShadowActivity.IntentForResult page = pay("cp-1");
        // A cancelled page gives pay:0 that still carries the game's order.
        CHPlatform.getInstance().onActivityResult(activity, page.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("cp-1", ((PayResult) next("pay:0")).getCpOrder());

        page = pay("cp-2");
        // The server's order id is read from the order parameter of the page URL; once the server
        // marks it paid, RESULT_OK gives pay:1 with that id as the SDK order.
        String order = Uri.parse(page.intent.getStringExtra("url")).getQueryParameter("order");
        server.markPaid(order);
        CHPlatform.getInstance().onActivityResult(activity, page.requestCode, Activity.RESULT_OK, null);
        PayResult paid = (PayResult) next("pay:1");
        assertEquals("cp-2", paid.getCpOrder());
        assertEquals(order, paid.getSdkOrder());
    }

    private ShadowActivity.IntentForResult pay(String cpOrder) throws Exception {
        PayParams params = new PayParams();
        params.setOrderID(cpOrder);
        params.setPrice(6);
        params.setProductName("gems");
        CHPlatform.getInstance().pay(params);
        // A one-slot array lets the lambda hand the started activity back out of the wait.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals("com.weldeno.module.pay.PayActivity", started[0].intent.getComponent().getClassName());
        return started[0];
    }

    @Test
    public void switchLoginChoosesAmongThePhonesAccountsAndKeepsTheChosen() throws Exception {
        server.addAccount(PHONE);
        // Two accounts on one phone make phone_login answer with a list; chosen is the second, so
        // row 1 is clicked.
        String chosen = server.addAccount(PHONE);
        Dialog dialog = phoneLogin();
        ((CheckBox) dialog.findViewById(ResIdUtil.AGREE_CHECK)).setChecked(true);
        enter(dialog, sendCode(dialog));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ChooseDialog);

        ListView list = ShadowDialog.getLatestDialog().findViewById(ResIdUtil.getId("list"));
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(chosen, ((LoginResult) next("login:1")).sdkUserName);
        // Choosing closes the login dialog, and the next plain login comes back with the chosen
        // account.
        assertFalse(dialog.isShowing());
        assertEquals(chosen, login().sdkUserName);
    }

    @Test
    public void loginDialogChecksAgreementPhoneCodeAndTheServerChecksTheCode() throws Exception {
        Dialog dialog = phoneLogin();
        // Checks run in order: agreement box, then phone format, then an empty code; each failure
        // only shows a toast.
        enter(dialog, "");
        assertEquals("请阅读并同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(ResIdUtil.AGREE_CHECK)).setChecked(true);
        type(dialog, "ch_dialog_login_edit_user", "1380013800");
        enter(dialog, "");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(dialog, "ch_dialog_login_edit_user", PHONE);
        enter(dialog, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Appending a digit gives a code the server rejects: the dialog stays open and no login
        // result reaches the game.
        enter(dialog, sendCode(dialog) + "0");
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("init:1", "logout"), listener.events);
    }

    @Test
    public void logEventReportsTheChannelEvent() throws Exception {
        String userId = login().sdkUserId;
        CHPlatform.getInstance().logEvent("levelUp", null);
        waitForReport(userId, "event levelUp");
    }

    @Test
    public void bindPhoneAnswers200WhenBoundAnd201WhenDismissed() throws Exception {
        String userName = login().sdkUserName;
        List<String> answers = new ArrayList<>();
        // answers::add serves as the ISpecialListener; idling shows the bind dialog for the
        // logged-in account.
        CHPlatform.getInstance().specialEvent("{\"specialName\":\"bindPhone\"}", answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        enter(dialog, sendCode(dialog));
        TestSupport.idleUntil(() -> answers.size() == 1);
        assertEquals(200, new JSONObject(answers.get(0)).getInt("code"));

        CHPlatform.getInstance().specialEvent("{\"specialName\":\"bindPhone\"}", answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out answers 201 at once, with no looper run.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals(201, new JSONObject(answers.get(1)).getInt("code"));

        Dialog login = phoneLogin();
        ((CheckBox) login.findViewById(ResIdUtil.AGREE_CHECK)).setChecked(true);
        enter(login, sendCode(login));
        // After binding, a phone login with the same phone returns the account that was bound.
        assertEquals(userName, ((LoginResult) next("login:1")).sdkUserName);
    }

    @Test
    public void registerLinkOpensTheUserCentrePage() throws Exception {
        // The register link writes the user centre's index.html under the files dir and loads it
        // in a WebView shown in a new dialog.
        phoneLogin().findViewById(ResIdUtil.REGISTER).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        File page = new File(activity.getFilesDir(), "IxdeVelSDK/Html/index.html");
        assertTrue(page.exists());
        assertEquals(Uri.fromFile(page).toString(), shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
