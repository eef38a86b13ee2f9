/*
 * Bridges the game-facing managers to the WeldeNo channel library. Each public method reads the
 * current Activity from CHPlatform and calls the matching WeldeNo API. It then turns the callback
 * into a result on the SdkEventManager that the singleton took from CHPlatform when it was built.
 * initSDK registers lifecycle forwarding and is called from CHTinyUser's constructor; chInit runs
 * WeldeNo.init later, once CHTinyUser is told the permission flow is finished. Login and phone
 * binding are posted to UIHandler, and both login paths end in successLogin.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.ActivityCallbackAdapter;
import com.ixdevel.mwsdk.internal.ErrorCode;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.UIHandler;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.weldeno.api.BindPhoneCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.ExitCallBack;
import com.weldeno.api.InitCallBack;
import com.weldeno.api.LoginCallBack;
import com.weldeno.api.PayCallBack;
import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.api.UpdateRoleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to WeldeNo: turns its callbacks into SdkEventManager results.
 */
public class CHTinySdk {
    private static CHTinySdk instance;
    private final SdkEventManager mManager;

    private final SDKParams mSDKParams;
    /**
     * Passed unchanged to WeldeNo.onlinePay as the notify address for every order.
     */
    private String mChNotifyUrl = "https://pay-notify.example/sdk/notify";

    /**
     * Reads CHPlatform's SdkEventManager, so CHPlatform's singleton is created here if it does not
     * exist yet.
     */
    private CHTinySdk() {
        this.mManager = CHPlatform.getInstance().getSdkEventManager();
        this.mSDKParams = InternalConfig.getInstance().getSDKParams();
    }

    public static CHTinySdk getInstance() {
        if (instance == null) {
            instance = new CHTinySdk();
        }
        return instance;
    }

    public void initSDK() {
        // 普通的设置activity callback
        setActivityCallback();
    }

    public void chInit() {
        LogUtil.debugLog("channel sdkInit is called");
        // 屏幕参数设置
        int lScreenOrientation = InternalConfig.getInstance().getSDKParams().getInt("screenOrientation");
        //与存储卡相关的权限需要申请
        List<String> lPermissions = new ArrayList<>();
        lPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        lPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        lPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        lPermissions.add("android.permission.READ_PHONE_STATE");
        lPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        lPermissions.add("android.permission.READ_CONTACTS");
        // The permission list is passed before WeldeNo.init is called.
        WeldeNo.setMWPermissions(lPermissions);
        // 初始化sdk
        WeldeNo.init(getContext(), lScreenOrientation, new InitCallBack() {
            // Success is reported on one of two paths: here after an update dialog closes, or in
            // initFinished when no update was shown.
            @Override
            public void updateDialogClosed() {
                InitResult result = new InitResult();
                result.success = true;
                mManager.onInitResult(result);
            }

            @Override
            public void initFinished(boolean isUpdate) {
                // When isUpdate is true nothing is sent here, so a run with an update reports
                // success only through updateDialogClosed.
                if (!isUpdate) {
                    InitResult result = new InitResult();
                    result.success = true;
                    mManager.onInitResult(result);
                }
            }

            // WeldeNo can ask to quit during init; that request is passed on as onExit.
            @Override
            public void exit() {
                mManager.onExit();
            }
        });
    }

    /**
     * Only pause, resume, stop and activity results are overridden; all other lifecycle callbacks
     * keep ActivityCallbackAdapter's behaviour.
     */
    private void setActivityCallback() {
        mManager.setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause(Activity activity) {
                WeldeNo.onPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                WeldeNo.onResume(activity);
            }

            @Override
            public void onStop(Activity activity) {
                WeldeNo.onStop(activity);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Passes the Activity held by CHPlatform rather than the activity argument,
                // together with the result data for WeldeNo's payment-status handling.
                WeldeNo.handleCHPayStatus(getContext(), data, requestCode, resultCode);
            }
        });
    }

    public void login() {
        LogUtil.debugLog("thread: " + Thread.currentThread() + ", " + (Looper.myLooper() == Looper.getMainLooper()));
        // Posted to UIHandler so WeldeNo.login runs on that handler's thread; the debug logs show
        // whether each step is on the main looper.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.debugLog("thread_run: " + Thread.currentThread() + ", " + (Looper.myLooper() == Looper.getMainLooper()));
                WeldeNo.login(getContext(), new LoginCallBack() {
                    @Override
                    public void exit() {

                    }

                    @Override
                    public void failed(String msg) {
                        LogUtil.debugLog("failed is called" + msg);
                        LoginResult result = LoginResult.createFaileResult(0, msg);
                        mManager.onLoginResult(result);
                    }

                    @Override
                    public void success(String userName, String userId, String token) {
                        successLogin(userName, userId, token);
                    }
                }, true);
            }
        });
    }

    /**
     * Maps PayParams onto onlinePay: price becomes the total amount and buyNum the gift-money
     * argument. The game's order ID is attached as the CP order on both outcomes.
     */
    public void pay(PayParams data) {
        String lOrderId = data.getOrderID();
        int lTotalAmount = data.getPrice();
        int lGiftMoney = data.getBuyNum();
        String lExtension = data.getExtension();
        String lProductName = data.getProductName();
        WeldeNo.onlinePay(getContext(), lOrderId, lTotalAmount, lGiftMoney, lProductName, lExtension, mChNotifyUrl, new PayCallBack() {
            @Override
            public void failed(String s) {
                PayResult result = PayResult.createFaileResult(0, s);
                result.setCpOrder(data.getOrderID());
                mManager.onPayResult(result);
            }

            @Override
            public void success(String s) {
                PayResult result = PayResult.createSuccessResult();
                // The string passed to success is kept as the channel's order number, next to the
                // game's order ID.
                result.setSdkOrder(s);
                result.setCpOrder(data.getOrderID());
                mManager.onPayResult(result);
            }
        });
    }

    /**
     * A blank level becomes "1", so a level of "" or " " is sent as 1. Any other level must parse
     * as an integer, or Integer.valueOf throws NumberFormatException.
     */
    public void entergame(UserExtraData data) {
        LogUtil.debugLog("entergame is called " + data.toString());
        String lRoleLevel = data.getRoleLevel();
        if (checkRoleLevelIsEmpty(data.getRoleLevel())) {
            lRoleLevel = "1";
        }
        WeldeNo.enterGame(getContext(), data.getServerID(), data.getServerName(), data.getRoleID(), data.getRoleName(),
                Integer.valueOf(lRoleLevel), new EnterGameCallBack() {
                    // WeldeNo can request an exit from the enter-game step; it is forwarded as
                    // onExit.
                    @Override
                    public void exit() {
                        mManager.onExit();
                    }

                    @Override
                    public void success() {
                        // Result codes: 32 enter game, 31 role update, ERROR_CODE_LOGIN phone login.
                        // The second argument is 1 for success, 0 for failure.
                        mManager.onResult(32, 1, "enter game success");
                    }
                });
    }

    /**
     * Unlike entergame, the level is parsed as given with no blank check, and only the role name
     * and level are sent.
     */
    public void roleStateUpdate(UserExtraData data) {
        WeldeNo.updateLevel(data.getRoleName(), Integer.valueOf(data.getRoleLevel()),
                new UpdateRoleCallBack() {
                    @Override
                    public void failed(String msg) {
                        mManager.onResult(31, 0, "role info update fail");
                    }

                    @Override
                    public void success() {
                        mManager.onResult(31, 1, "role info update success");
                    }
                });
    }


    /**
     * Logout goes through WeldeNo.switchAccount; onLogout fires only when that flow calls finish.
     */
    public void logout() {
        WeldeNo.switchAccount(getContext(), new SwitchAccountCallBack() {
            @Override
            public void finish() {
                LogUtil.debugLog("logout finish");
                mManager.onLogout();
            }
        });
    }

    /**
     * Runs the same switch as logout, then starts a phone login right after onLogout, so one call
     * both signs out and prompts a new sign-in.
     */
    public void sdkSwicth() {
        WeldeNo.switchAccount(getContext(), new SwitchAccountCallBack() {
            @Override
            public void finish() {
                LogUtil.debugLog("logout finish");
                mManager.onLogout();

                // 调用手机号登录
                WeldeNo.phoneLogin(CHPlatform.getInstance().getContext(), new LoginCallBack() {
                    @Override
                    public void exit() {
                    }
                    @Override
                    public void failed(String msg) {
                        // A phone-login failure is sent as a generic result under ERROR_CODE_LOGIN
                        // with 0 for failure, not as a LoginResult.
                        mManager.onResult(ErrorCode.ERROR_CODE_LOGIN, 0, msg);
                    }

                    @Override
                    public void success(String userName, String userId, String token) {
                        successLogin(userName, userId, token);
                    }
                });

            }
        });
    }

    /**
     * Hands the back action to WeldeNo; nothing is reported unless WeldeNo calls exit.
     */
    public void exit() {
        WeldeNo.handleBackAction(getContext(), new ExitCallBack() {
            @Override
            public void exit() {
                mManager.onExit();
            }
        });
    }

    public void event(String eventName, Bundle value) {
        LogUtil.debugLog("event is called eventName : " + eventName);
        WeldeNo.onExtensionEvent(eventName, "");
    }

    /**
     * 绑定手机回调
     * @param listener
     */
    public void bindPhoneEvent(final ISpecialListener listener){
        // Posted to UIHandler like login. A cancel yields code 201 and a success yields code 200,
        // both as JSON strings; a null listener only gets a debug log.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                WeldeNo.bindPhone(getContext(), new BindPhoneCallBack() {
                    @Override
                    public void cancel() {
                        if(listener==null){
                            LogUtil.debugLog("ISpecialListener is null");
                        }else {
                            listener.onResult(getJSONObject(201,"BindPhone is cancel",""));
                        }
                    }

                    @Override
                    public void success() {
                        if(listener==null){
                            LogUtil.debugLog("ISpecialListener is null");
                        }else {
                            listener.onResult(getJSONObject(200,"BindPhone is success",""));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a JSON string with the keys code, msg and data. For example, (200, "BindPhone is
     * success", "") gives {"code":200,"msg":"BindPhone is success","data":""}. A JSONException is
     * printed, and the keys put so far are still returned.
     */
    @NonNull
    private String getJSONObject(int code, String msg, Object data){
        JSONObject lJSONObject=new JSONObject();
        try {
            lJSONObject.put("code",code);
            lJSONObject.put("msg",msg);
            lJSONObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lJSONObject.toString();
    }

    /**
     * Shared success path for both login flows. It fills the LoginResult with the channel's token,
     * user ID and name, and reads the adult-verification state when the version allows. It then
     * packs appid, userid and token into extensionJson before notifying the manager.
     */
    private void successLogin(String userName, String userId, String token) {
        LoginResult result = LoginResult.createSuccessResult();
        result.sdkToken = token;
        result.sdkUserId = userId;
        result.sdkUserName = userName;
        try {
            // 版本号不低于 1002009 时才读取实名状态
            String lVersion = InternalConfig.getInstance().getChannelInfo().getVersion();
            // With ChannelInfo's version "1004003", 1004003 >= 1002009, so the state is read. A
            // non-numeric version throws here and is caught, leaving hasAdult unset by this
            // method.
            int lIntVersion = Integer.valueOf(lVersion);
            if (lIntVersion >= 1002009) {
                result.hasAdult = WeldeNo.getAuthState(); //判断是否已经实名
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        JSONObject lJSONObject = new JSONObject();

        try {
            lJSONObject.put("appid", WeldeNo.getAppId());
            lJSONObject.put("userid", userId);
            lJSONObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // If a put failed, extensionJson still holds the keys added before the failure.
        result.extensionJson = lJSONObject.toString();
        LogUtil.debugLog("Out LoginResult : " + result.toString());
        mManager.onLoginResult(result);
    }

    private boolean checkRoleLevelIsEmpty(String data) {
        // Only a single space is added to empty; longer whitespace counts as non-blank.
        return TextUtils.isEmpty(data) || data.equals(" ");
    }

    /**
     * Returns the Activity stored by CHPlatform.init, or null before init runs.
     */
    private Activity getContext() {
        return CHPlatform.getInstance().getContext();
    }
}
