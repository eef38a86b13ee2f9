/*
 * Holds the custom broadcast permission name as a string constant.
 */
package com.ixdevel.mqcwyy;

/**
 * 权限标志符
 */
public final class Manifest {

    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.ixdevel.mqcwyy.permission.KW_SDK_BROADCAST";
    }
}
