package com.weldeno.login;

import com.weldeno.core.SdkManager;

/**
 * The server makes a new account for this device, with a name and password of its own.
 */
public class GuestLoginRequest extends LoginRequest {

    public GuestLoginRequest(LoginResultListener listener) {
        super(listener, "/user/guest");
        params.put("dn", SdkManager.getInstance().getGuestDn());
    }
}
