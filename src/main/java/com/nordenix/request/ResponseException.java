package com.nordenix.request;

/**
 * Why a request failed; BaseResponse holds one with an empty message while nothing failed.
 */
public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
