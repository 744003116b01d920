/*
 * Holds one video ring's id, title, frame image and setting flag, exposed only through getters; no
 * constructor or setter here fills them.
 */
package com.ralveno.common.entity;

/**
 * 视频彩铃. settingFlag 1 marks the ring in use.
 */
public class VrbtInfoEntity {
    private String videoId;
    private String videoTitle;
    private String frameImage;
    private int settingFlag;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public int getSettingFlag() {
        return settingFlag;
    }
}
