/*
 * Holds one saved account read from JSON. optString yields "" for missing keys, so each field is
 * non-null, and the adapter's isEmpty checks cover absent values.
 */
package com.weldeno.login;

import org.json.JSONObject;

public class Account {
    public String avatarUrl;
    public String userId;
    public String password;
    public String username;
    public String roleData;

    public Account(JSONObject json) {
        this.avatarUrl = json.optString("face");
        this.userId = json.optString("userid");
        this.password = json.optString("passwd");
        this.username = json.optString("username");
        this.roleData = json.optString("role_data");
    }
}
