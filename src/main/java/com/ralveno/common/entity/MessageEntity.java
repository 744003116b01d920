/*
 * Covers two replies: the unread count for one notifyType, or a page of messages in list. Fields
 * that a reply lacks stay 0 or null.
 */
package com.ralveno.common.entity;

import java.util.List;

/**
 * 消息: the unread count of one notifyType (1 system, 2 likes, 3 comments), or a page of messages.
 */
public class MessageEntity {
    private int notifyType;
    private int count;
    private List<MessageInfoEntity> list;

    public int getNotifyType() {
        return notifyType;
    }

    public int getCount() {
        return count;
    }

    public List<MessageInfoEntity> getList() {
        return list;
    }
}
