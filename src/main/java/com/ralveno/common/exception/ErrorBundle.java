package com.ralveno.common.exception;

/**
 * ErrorBundle is a interface that represents a basic object that will contain
 * an exception and it's associated error message when one occurs.
 */
public interface ErrorBundle {
    /**
     * Returns the exception that goes with the text from getErrorMessage.
     */
    Exception getException();

    String getErrorMessage();
}
