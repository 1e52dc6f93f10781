package com.nordenix.library.sdk;

/**
 * A call to the box that failed.
 */
public class YHSdkException extends Exception {
    public YHSdkException(String message) {
        super(message);
    }

    public YHSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
