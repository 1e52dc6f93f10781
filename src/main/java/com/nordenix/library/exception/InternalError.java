/*
 * A checked BaseException carrying a message, named for internal errors.
 */
package com.nordenix.library.exception;

public class InternalError extends BaseException {
    public InternalError(String message) {
        super(message);
    }
}
