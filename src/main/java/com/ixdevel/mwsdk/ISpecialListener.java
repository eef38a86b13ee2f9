package com.ixdevel.mwsdk;

/**
 * Answers a special event with a JSON string.
 */
public interface ISpecialListener {

    void onResult(String json);
}
