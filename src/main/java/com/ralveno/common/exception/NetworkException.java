/*
 * Checked exception that carries a response message and code besides the usual exception message.
 */
package com.ralveno.common.exception;

/**
 * 网络异常
 */

public class NetworkException extends Exception {
    private String responseMsg;
    private int responseCode;

    public NetworkException(String responseMsg, int responseCode) {
        this.responseMsg = responseMsg;
        this.responseCode = responseCode;
    }

    public NetworkException() {
    }

    @Override
    public String getMessage() {
        // Neither constructor sets the base message, so output begins with null, e.g.
        // null[ResponseMsg:Not Found,responseCode:404.
        return super.getMessage() + "[ResponseMsg:" + responseMsg + ",responseCode:"+ responseCode;
    }
}
