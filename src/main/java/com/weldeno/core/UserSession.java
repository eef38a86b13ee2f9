/*
 * Holds the logged-in account as the server's answer fields, plus a LoginInfo built from them.
 * Login requests call start, and switchAccount calls clear.
 */
package com.weldeno.core;

import com.weldeno.login.LoginInfo;

import java.util.Map;

/**
 * The logged-in account, from the server's login answer.
 */
public class UserSession {
    private static UserSession instance;
    private Map<String, String> data;
    private LoginInfo info;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void start(Map<String, String> data) {
        // The same map backs both get and the LoginInfo, so they always describe one login.
        this.data = data;
        this.info = new LoginInfo(data);
    }

    public void clear() {
        data = null;
        info = null;
    }

    public LoginInfo getLoginInfo() {
        return info;
    }

    public Object get(String key) {
        // This returns null before the first login or after clear, for example when token is read
        // too early.
        return data == null ? null : data.get(key);
    }

    /**
     * The account's login name.
     */
    public String getLoginKey() {
        return info == null ? null : info.username;
    }

    public String getUserId() {
        return info == null ? null : info.userId;
    }
}
