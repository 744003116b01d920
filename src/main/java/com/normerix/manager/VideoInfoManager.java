/*
 * Plain holder for the video currently being worked on: a numeric type plus a ring entity, a
 * template entity and a video entity. Each is set and read through its own unchecked getter and
 * setter, so any of them is null until set. Setting one leaves the others as they were, so values
 * from an earlier flow remain readable.
 */
package com.normerix.manager;

import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;

public class VideoInfoManager {
    public static VideoInfoManager infoManager;
    private int videoType;
    private RingEntity ringEntity;//彩铃实体类
    private TempPlateInfoEntity plateInfoEntity;//热门模板
    private VideoEntity videoEntity;//视频彩铃模板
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


}
