/*
 * Response exception for web script replies; code and message go unchanged to ResponseException.
 */
package com.ralveno.common.exception;

/**
 * Web返回值异常
 */
public class WebJsResponseException extends ResponseException {

    public WebJsResponseException(int responseCode, String responseMsg) {
        super(responseCode, responseMsg);
    }
}
