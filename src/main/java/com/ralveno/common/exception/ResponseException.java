/*
 * A checked exception for a reply whose code signals failure.
 */
package com.ralveno.common.exception;

/**
 * 接口返回值异常. getMessage() is the server's msg.
 */
public class ResponseException extends Exception {

    public ResponseException(int responseCode, String responseMsg) {
        super(responseMsg);
    }
}
