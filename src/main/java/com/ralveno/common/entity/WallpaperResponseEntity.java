/*
 * A generic envelope for a reply, holding a status code, a message and a payload of type T, all
 * read-only.
 */
package com.ralveno.common.entity;

/**
 * 壁纸(签名)接口返回数据: code 1 is success.
 */
public class WallpaperResponseEntity<T> {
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
