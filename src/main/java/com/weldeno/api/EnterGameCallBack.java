/*
 * WeldeNo.enterGame calls success once the server accepts the role entry.
 */
package com.weldeno.api;

public interface EnterGameCallBack {

    void exit();

    void success();
}
