/*
 * Holds the app id and key that ConfigHelper.readInitConfig copies in; a field is null when its
 * key is absent.
 */
package com.weldeno.core.config;

public class InitConfig {
    public String appId;
    public String appKey;
}
