package com.ixdevel.mwsdk.internal;

/**
 * Operation codes of SdkEventManager.onResult; the second argument there is 1 for success and 0 for
 * failure.
 */
public final class ErrorCode {

    public static final int ERROR_CODE_INIT = 1;
    public static final int ERROR_CODE_SWITCH = 2;
    public static final int ERROR_CODE_PAY = 3;
    public static final int ERROR_CODE_LOGIN = 4;
    public static final int ERROR_CODE_LOGOUT = 5;
    public static final int ERROR_CODE_EXIT = 6;

    private ErrorCode() {
    }
}
