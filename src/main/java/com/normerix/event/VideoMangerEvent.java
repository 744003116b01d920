/*
 * Mutable container for an int video type and three entity references (ring, template info and
 * video) that callers fill through setters. Nothing ties the video type to which references are
 * set, and none of them is required, so a reader must check each one for null before use.
 */
package com.normerix.event;

import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;

public class VideoMangerEvent {
    private int videoType;
    private RingEntity ringEntity;
    private TempPlateInfoEntity plateInfoEntity;
    private VideoEntity videoEntity;

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public RingEntity getRingEntity() {
        return ringEntity;
    }

    public void setRingEntity(RingEntity ringEntity) {
        this.ringEntity = ringEntity;
    }

    public TempPlateInfoEntity getPlateInfoEntity() {
        return plateInfoEntity;
    }

    public void setPlateInfoEntity(TempPlateInfoEntity plateInfoEntity) {
        this.plateInfoEntity = plateInfoEntity;
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    /**
     * The only constructor takes no arguments, so videoType starts at 0 and every entity at null
     * until a setter runs.
     */
    public VideoMangerEvent() {
    }

    public void getShareUrl() {

    }

}
