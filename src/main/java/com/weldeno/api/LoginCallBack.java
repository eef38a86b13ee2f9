/*
 * WeldeNo.login passes this on; success carries the name, id and token.
 */
package com.weldeno.api;

public interface LoginCallBack {

    void exit();

    void failed(String msg);

    void success(String userName, String userId, String token);
}
