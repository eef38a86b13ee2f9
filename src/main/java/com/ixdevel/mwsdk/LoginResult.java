/*
 * The login outcome given to the game's onLoginResult and onSwitchAccount. Both factories set only
 * the code and message, so the token, user id, name and extension stay null, and hasAdult stays
 * false, until a channel fills them in.
 */
package com.ixdevel.mwsdk;

/**
 * Code 1 is success and 0 failure.
 */
public class LoginResult {
    public int code;
    public String message;
    public String sdkToken;
    public String sdkUserId;
    public String sdkUserName;
    public boolean hasAdult;
    public String extensionJson;

    public LoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoginResult createSuccessResult() {
        // Code 1 is the value the game checks for to keep the player.
        return new LoginResult(1, "login success");
    }

    public static LoginResult createFaileResult(int code, String message) {
        // The code is stored as given; nothing here limits it to 0.
        return new LoginResult(code, message);
    }

    @Override
    public String toString() {
        // Prints every field, including the token, and is what the game shows for each login.
        return "LoginResult{code=" + code + ", message=" + message + ", sdkUserId=" + sdkUserId
                + ", sdkUserName=" + sdkUserName + ", sdkToken=" + sdkToken + ", hasAdult=" + hasAdult
                + ", extensionJson=" + extensionJson + "}";
    }
}
