/*
 * WeldeNo.handleBackAction calls exit when the exit dialog runs its action.
 */
package com.weldeno.api;

public interface ExitCallBack {

    void exit();
}
