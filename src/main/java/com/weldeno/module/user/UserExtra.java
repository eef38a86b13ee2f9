package com.weldeno.module.user;

import java.util.Map;

public class UserExtra {
    /** Whether the account has passed the real-name check. */
    public boolean realName;

    public UserExtra(Map<String, String> map) {
        this.realName = "1".equals(map.get("real_name"));
    }
}
