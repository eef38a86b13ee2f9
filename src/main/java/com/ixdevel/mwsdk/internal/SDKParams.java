package com.ixdevel.mwsdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config's key/value pairs. A missing or non-numeric int reads as 0, a missing
 * string as null.
 */
public class SDKParams {

    private Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public int getInt(String key) {
        String value = getString(key);
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getString(String key) {
        return params.get(key);
    }
}
