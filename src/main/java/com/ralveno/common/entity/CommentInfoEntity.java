/*
 * Holds one comment as the server returns it: the author's name and avatar, the text and its time
 * as a string, the reply count, and the ids that tie it to a template or a video. There are only
 * getters, so instances are filled by reflection, for example by a JSON parser.
 */
package com.ralveno.common.entity;

/**
 * 评论. replyCommentId is 0 for a top-level comment.
 */
public class CommentInfoEntity {
    private String commentId;
    private String commentContent;
    private String nickName;
    private String picPath;
    private String time;
    private int replyNum;
    /**
     * This is an int, while commentId is a String, so matching a reply to its parent comment needs
     * a type conversion.
     */
    private int replyCommentId;
    private String replyNickName;
    private String templateId;
    private String videoId;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTime() {
        return time;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getReplyCommentId() {
        return replyCommentId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getVideoId() {
        return videoId;
    }
}
