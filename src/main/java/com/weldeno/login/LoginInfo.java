/*
 * Holds the fields of a login response taken from a string map. parse can be called again to
 * overwrite every field.
 */
package com.weldeno.login;

import com.weldeno.module.user.UserExtra;

import java.util.Map;

public class LoginInfo {
    public String userId;
    public String password;
    public String token;
    public String autoToken;
    public boolean isBindMobile;
    public String floatWin;
    public String truePassword;
    public String username;
    public UserExtra extra;
    public boolean isReg;
    public boolean newUser;

    public LoginInfo(Map<String, String> map) {
        this.parse(map);
    }

    public void parse(Map<String, String> map) {
        // A missing key leaves the matching string field null.
        this.userId = map.get("userid");
        this.token = map.get("token");
        this.autoToken = map.get("auto_token");
        // Each boolean flag is true only when its value is exactly "1"; a missing value or any
        // other value gives false.
        this.isBindMobile = "1".equals(map.get("is_bind_mobile"));
        this.floatWin = map.get("float_win");
        this.truePassword = map.get("true_passwd");
        this.username = map.get("username");
        this.password = map.get("passwd");
        // UserExtra receives the whole map.
        this.extra = new UserExtra(map);
        this.isReg = "1".equals(map.get("is_reg"));
        this.newUser = "1".equals(map.get("new_user"));
    }
}
