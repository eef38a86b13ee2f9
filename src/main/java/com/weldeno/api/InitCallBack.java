package com.weldeno.api;

/**
 * WeldeNo.init registers this under the name "Init" for later answers.
 */
public interface InitCallBack {

    void updateDialogClosed();

    void initFinished(boolean isUpdate);

    void exit();
}
