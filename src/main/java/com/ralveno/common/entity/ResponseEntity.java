/*
 * One class serves several reply shapes. The generic T types either the single data object or each
 * item of list, and any field a given reply lacks stays null or 0. Only header, data, videoId and
 * isVrtb have setters, so these are the only values code can change after parsing; everything else
 * is as received.
 */
package com.ralveno.common.entity;

import java.util.List;

/**
 * 主接口返回数据: header carries code and msg (code 0 is success), data or list the payload. The
 * user and video fields are read flat from the reply of the calls that return them.
 */
public class ResponseEntity<T> {
    /**
     * HeaderEntity is used raw here, so getHeader().getData() returns Object and the caller must
     * cast it.
     */
    private HeaderEntity header;
    private T data;
    /**
     * Shares the type T with data, so a reply type reads either one object or a list of the same
     * type.
     */
    private List<T> list;

    private String authorization;

    private String userId;
    private int isVip;
    /**
     * Milliseconds, so it compares directly with System.currentTimeMillis(); comparing it with
     * seconds would make every membership look expired.
     */
    private long vipEndTime; // 会员到期时间, epoch 毫秒
    private int isNew;
    private String phone;

    private String videoId;
    private String templateName;
    private String videoTitle;
    private String frameImage;
    private String videoUrl;
    private int commentNum;
    private int videoLike;
    /**
     * An int flag, 0 when the reply does not include it.
     */
    private int isLike;
    /**
     * Set by the app only ("1" once set as video ring).
     */
    private String isVrtb;

    public HeaderEntity getHeader() {
        return header;
    }

    public void setHeader(HeaderEntity header) {
        this.header = header;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getList() {
        return list;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getPhone() {
        return phone;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getVideoLike() {
        return videoLike;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getIsVrtb() {
        return isVrtb;
    }

    public void setIsVrtb(String isVrtb) {
        this.isVrtb = isVrtb;
    }
}
