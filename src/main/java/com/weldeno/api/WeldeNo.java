/*
 * Static methods that the game calls to reach the channel. init keeps the application context in
 * SdkManager, registers the init callback and starts InitManager. login either runs an auto login
 * or shows the login dialog. The role, level and event methods post to the server through
 * HttpClient.request, each carrying the token of the current UserSession. Payments go to
 * PayHelper. Every server call reads the server address from SdkManager's config, so that config
 * must be set before any of them runs. Without a login the token is null, and it is sent as an
 * empty value.
 */
package com.weldeno.api;

import android.app.Activity;
import android.content.Intent;

import com.weldeno.core.CallbackRegistry;
import com.weldeno.core.SdkManager;
import com.weldeno.core.UserSession;
import com.weldeno.http.HttpClient;
import com.weldeno.http.ResponseCallback;
import com.weldeno.init.InitManager;
import com.weldeno.init.MiitHelper;
import com.weldeno.login.BindPhoneDialog;
import com.weldeno.login.LoginDialog;
import com.weldeno.login.LoginHelper;
import com.weldeno.login.LoginInfo;
import com.weldeno.module.exit.ExitConfirmDialog;
import com.weldeno.module.pay.PayHelper;
import com.weldeno.ui.widget.Toast;
import com.weldeno.util.Logger;

import org.json.JSONObject;

import java.util.List;

/**
 * The channel SDK's entry point, as CHTinySdk drives it.
 */
public final class WeldeNo {

    private WeldeNo() {
    }

    /**
     * The permissions the middleware asks for itself; the channel asks for none of its own.
     */
    public static void setMWPermissions(List<String> permissions) {
        // The list is only logged: nothing is stored or requested.
        Logger.debug("mw permissions", permissions);
    }

    public static void init(Activity activity, int screenOrientation, InitCallBack callBack) {
        // Storing the application context rather than the activity keeps the shared SdkManager
        // from holding on to this screen.
        SdkManager.getInstance().setContext(activity.getApplicationContext());
        // The callback is registered before init work starts, so the code that later answers init
        // can look it up under "Init".
        CallbackRegistry.getInstance().put("Init", callBack);
        MiitHelper.init(activity);
        InitManager initManager = new InitManager(activity);
        initManager.initSdkConfig();
        initManager.execute();
    }

    public static void login(Activity activity, LoginCallBack callBack, boolean auto) {
        // With auto set to true the saved account is used without showing anything. With false the
        // player picks the account in the phone login dialog.
        if (auto) {
            new LoginHelper(activity, callBack).autoLogin();
        } else {
            phoneLogin(activity, callBack);
        }
    }

    public static void phoneLogin(Activity activity, LoginCallBack callBack) {
        new LoginDialog(activity, callBack).show();
    }

    public static void switchAccount(Activity activity, SwitchAccountCallBack callBack) {
        // No server call is made. After the clear, token() returns null and getAuthState returns
        // false until the next login.
        UserSession.getInstance().clear();
        callBack.finish();
    }

    public static void handleBackAction(Activity activity, final ExitCallBack callBack) {
        new ExitConfirmDialog(activity, new Runnable() {
            @Override
            public void run() {
                callBack.exit();
            }
        }).show();
    }

    public static boolean getAuthState() {
        LoginInfo info = UserSession.getInstance().getLoginInfo();
        // The result is false before any login and after switchAccount. Otherwise it is the
        // real-name flag from the stored login answer.
        return info != null && info.extra.realName;
    }

    public static String getAppId() {
        return SdkManager.getInstance().getAppId();
    }

    public static void enterGame(final Activity activity, String serverId, String serverName, String roleId,
                                 String roleName, int roleLevel, final EnterGameCallBack callBack) {
        // The level travels as decimal text, so a level of 12 is sent as "12".
        HttpClient.request("/role/enter", HttpClient.params("token", token(), "server_id", serverId,
                "server_name", serverName, "role_id", roleId, "role_name", roleName,
                "role_level", String.valueOf(roleLevel)), new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callBack.success();
            }

            @Override
            public void onFailed(int status, String message) {
                // On failure the game's callback gets no call. The server's message, or
                // HttpClient's network message, is only shown as a toast.
                Toast.show(activity, message);
            }
        });
    }

    public static void updateLevel(String roleName, int roleLevel, final UpdateRoleCallBack callBack) {
        // The server's code and message are passed to the game unchanged through failed.
        HttpClient.request("/role/level", HttpClient.params("token", token(), "role_name", roleName,
                "role_level", String.valueOf(roleLevel)), new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callBack.success();
            }

            @Override
            public void onFailed(int status, String message) {
                callBack.failed(message);
            }
        });
    }

    public static void onExtensionEvent(final String eventName, String eventValue) {
        // Success and failure alike are only logged, so the game never learns the outcome.
        HttpClient.request("/event", HttpClient.params("token", token(), "name", eventName, "value", eventValue),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Logger.debug("event reported", eventName);
                    }

                    @Override
                    public void onFailed(int status, String message) {
                        Logger.debug("event report failed", eventName, message);
                    }
                });
    }

    public static void onlinePay(Activity activity, String cpOrderId, int totalAmount, int giftMoney,
                                 String productName, String extension, String notifyUrl, PayCallBack callBack) {
        // Both amounts become decimal strings. For example, 600 with a gift of 0 is sent as "600"
        // and "0".
        PayHelper.getInstance().pay(activity, HttpClient.params("cp_order", cpOrderId,
                "amount", String.valueOf(totalAmount), "gift", String.valueOf(giftMoney), "product", productName,
                "extension", extension, "notify_url", notifyUrl), callBack);
    }

    public static void handleCHPayStatus(Activity activity, Intent data, int requestCode, int resultCode) {
        // Only requestCode is passed on; data and resultCode are not read here.
        PayHelper.getInstance().onPayPageClosed(requestCode);
    }

    public static void bindPhone(Activity activity, BindPhoneCallBack callBack) {
        new BindPhoneDialog(activity, callBack).show();
    }

    /**
     * This hook and the two below only log the activity.
     */
    public static void onPause(Activity activity) {
        Logger.debug("onPause", activity);
    }

    public static void onResume(Activity activity) {
        Logger.debug("onResume", activity);
    }

    public static void onStop(Activity activity) {
        Logger.debug("onStop", activity);
    }

    /**
     * The value is null when no session is active. HttpClient.post then sends the key with an
     * empty value.
     */
    private static String token() {
        return (String) UserSession.getInstance().get("token");
    }
}
