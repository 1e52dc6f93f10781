/*
 * A checked BaseException carrying a message, named for invalid formats.
 */
package com.nordenix.library.exception;

public class InvalidFormat extends BaseException {
    public InvalidFormat(String message) {
        super(message);
    }
}
