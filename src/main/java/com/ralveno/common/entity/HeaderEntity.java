/*
 * A generic reply header: an int status code, message text, and an optional payload of type T. All
 * three are read-only here.
 */
package com.ralveno.common.entity;

/**
 * 返回头: code and msg of a main-API reply; the check_in reply also carries data.
 */
public class HeaderEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
