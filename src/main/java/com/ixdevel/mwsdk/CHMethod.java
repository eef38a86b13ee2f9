package com.ixdevel.mwsdk;

/**
 * The calls a channel may or may not support; see CHPlatform.isSupportMethod.
 */
public enum CHMethod {
    Login, Logout, SetRoleInfo, Exit, SwitchLogin
}
