package com.raldenor.app.util;

/**
 * Receives the body of a backend reply on the main thread, with the request's path as the name.
 */
public interface ResponseListener {
    void onResponse(String response, String requestName);
}
