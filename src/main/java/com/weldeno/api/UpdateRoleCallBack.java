package com.weldeno.api;

/**
 * WeldeNo.updateLevel reports here whether the level update was accepted or failed.
 */
public interface UpdateRoleCallBack {

    void failed(String msg);

    void success();
}
