/*
 * One notification: an int read flag, its time as text, and its content as a string that must be
 * parsed a second time to get the details.
 */
package com.ralveno.common.entity;

/**
 * 一条消息. notifyContent is JSON text of a CommenterInfoEntity.
 */
public class MessageInfoEntity {
    private int isRead;
    private String time;
    private String notifyContent;

    public int getIsRead() {
        return isRead;
    }

    public String getTime() {
        return time;
    }

    public String getNotifyContent() {
        return notifyContent;
    }
}
