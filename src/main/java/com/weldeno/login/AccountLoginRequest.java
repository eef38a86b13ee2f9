/*
 * A login with a name and password posted to /user/login. setAccount has to fill the parameters
 * before execute sends them.
 */
package com.weldeno.login;

public class AccountLoginRequest extends LoginRequest {

    public AccountLoginRequest(LoginResultListener listener) {
        super(listener, "/user/login");
    }

    public void setAccount(String username, String password) {
        params.put("username", username);
        params.put("password", password);
    }
}
