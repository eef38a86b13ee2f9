/*
 * HttpClient.request calls exactly one of these per request, on the main thread.
 */
package com.weldeno.http;

public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onFailed(int status, String message);
}
