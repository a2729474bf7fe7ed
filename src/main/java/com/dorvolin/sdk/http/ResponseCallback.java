/*
 * Receives the raw response body string of an SDK request.
 */
package com.dorvolin.sdk.http;

public interface ResponseCallback {
    public void onResponse(String response);
}
