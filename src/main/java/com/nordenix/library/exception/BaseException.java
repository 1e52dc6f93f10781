/*
 * Root of the library's checked exceptions, carrying only a message.
 */
package com.nordenix.library.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
