package com.nordenix.request.sdk;

/**
 * Thrown by Sdk.getApi() while no API is set.
 */
public class NotInitYHApiException extends Exception {
    public NotInitYHApiException() {
        super("YHApi is not initialised");
    }
}
