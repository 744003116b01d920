/*
 * Checked exception for JSON problems; all four constructors pass message and cause straight to
 * Exception.
 */
package com.ralveno.common.exception;

/**
 * json异常
 */

public class GetJsonStringException extends Exception {

    public GetJsonStringException() {
    }

    public GetJsonStringException(Throwable cause) {
        super(cause);
    }

    public GetJsonStringException(String message) {
        super(message);
    }

    public GetJsonStringException(String message, Throwable cause) {
        super(message, cause);
    }


    /**
     * Returns exactly what Exception returns, so an exception built without a message still
     * reports null.
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
