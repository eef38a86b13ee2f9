/*
 * Public fields carrying an init outcome; FakeUser fills in only the message.
 */
package com.ixdevel.mwsdk;

public class InitResult {
    public boolean success;
    public int code;
    public String message;
}
