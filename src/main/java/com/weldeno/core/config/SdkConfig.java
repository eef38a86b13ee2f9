package com.weldeno.core.config;

public class SdkConfig {
    /** The channel server's address, without a trailing slash. */
    public String serverUrl;
}
