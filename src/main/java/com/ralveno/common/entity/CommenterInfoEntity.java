/*
 * Describes who commented and on what: the commenter's avatar and name, the comment text, two
 * preview images, and the ids of the template or video and of the comment. All fields are strings
 * with getters only, so instances come from parsing that text rather than from code in the app.
 */
package com.ralveno.common.entity;

/**
 * 消息内容: the JSON text in MessageInfoEntity.notifyContent. templateId is empty when the
 * comment is on a user video.
 */
public class CommenterInfoEntity {
    private String picPath;
    private String nickName;
    private String comment;
    private String frameImage;
    private String templateImage;
    private String templateId;
    private String videoId;
    private String commentId;

    public String getPicPath() {
        return picPath;
    }

    public String getNickName() {
        return nickName;
    }

    public String getComment() {
        return comment;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getTemplateImage() {
        return templateImage;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCommentId() {
        return commentId;
    }
}
