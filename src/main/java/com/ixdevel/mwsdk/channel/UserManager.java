/*
 * Forwards every account operation (login, switch, logout, role info, exit, events, permission
 * finish) to the user plugin created by PluginFactory, or to a FakeUser when no plugin could be
 * created. The choice is made once, in the constructor on the first getInstance call, so plugin
 * info must already be loaded by then; later config loads do not change it.
 */
package com.ixdevel.mwsdk.channel;

import android.os.Bundle;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.ISpecialListener;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.channel.fake.FakeUser;
import com.ixdevel.mwsdk.internal.IUser;
import com.ixdevel.mwsdk.internal.PluginFactory;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * 玩家管理类
 */
public class UserManager {

    private IUser userPlugin;

    /**
     * Created only when userPlugin is null, so exactly one of the two fields is non-null and each
     * method forwards to that one.
     */
    private IUser fakeUser;

    private static UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

	/**
	 * Runs on the first getInstance call; createPlugin returns null for a type missing from the
	 * config and on any load or construction failure.
	 */
	private UserManager() {
		// 1: 用户插件
		userPlugin = (IUser) PluginFactory.getInstance().createPlugin(1);

		if (userPlugin == null) {
			fakeUser = new FakeUser();
        }
    }

    /**
     * Only logs which branch the manager uses; the FakeUser it reports was already made in the
     * constructor.
     */
    public void checkPlugin() {
        if (userPlugin == null) {
            LogUtil.errorLog("no user plugin loaded, create FakeUser!!!");
        } else {
            LogUtil.debugLog("user plugin loaded!!!");
        }
    }

	public boolean isSupportMethod(CHMethod method) {
        if (userPlugin == null) {
            return fakeUser.isSupportMethod(method);
        } else {
            return userPlugin.isSupportMethod(method);
        }
    }

    public void login() {
		LogUtil.debugLog("CHUser login is called");
        if (userPlugin == null) {
            fakeUser.login();
        } else {
            userPlugin.login();
        }
    }

	public void switchLogin() {
		LogUtil.debugLog("CHUser switchLogin is called");
		if (userPlugin == null) {
			fakeUser.switchLogin();
		} else {
			userPlugin.switchLogin();
		}
	}

	public void logout() {
		LogUtil.debugLog("CHUser logout is called");
		if (userPlugin == null) {
			fakeUser.logout();
		} else {
			userPlugin.logout();
		}
	}

    public void setRoleInfo(UserExtraData extraData) {
        if (userPlugin == null) {
            fakeUser.setRoleInfo(extraData);
        } else {
            userPlugin.setRoleInfo(extraData);
        }
    }

    public void exit() {
		LogUtil.debugLog("CHUser exit is called");
        if (userPlugin == null) {
            fakeUser.exit();
        } else {
            userPlugin.exit();
        }
    }

	public void logEvent(String eventName, Bundle bundle) {
        LogUtil.debugLog("CHUser logEvent is called");
		if (userPlugin == null) {
			fakeUser.logEvent(eventName, bundle);
		} else {
			userPlugin.logEvent(eventName, bundle);
		}
	}

	/**
	 * The json and listener pass through unchanged; how the listener is answered depends on the
	 * implementation chosen.
	 */
	public void specialEvent(String json, ISpecialListener listener) {
		if (userPlugin == null) {
			fakeUser.specialEvent(json, listener);
		} else {
			userPlugin.specialEvent(json, listener);
		}
	}

	public void onPermissionFinish() {
		LogUtil.debugLog("CHMWPermissionFinish is called");
		if (userPlugin == null) {
			fakeUser.CHMWPermissionFinish();
		} else {
			userPlugin.CHMWPermissionFinish();
		}
	}

}
