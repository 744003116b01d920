/*
 * Both values are fixed at construction; OpenBizActivity passes null for videoName because only
 * the id is known there.
 */
package com.normerix.bean;

/**
 * Log record of a video action; Gson writes it as {"videoId":..,"videoName":..}.
 */
public class VideoLogEntity {
    private String videoId;
    private String videoName;

    public VideoLogEntity(String videoId, String videoName) {
        this.videoId = videoId;
        this.videoName = videoName;
    }
}
