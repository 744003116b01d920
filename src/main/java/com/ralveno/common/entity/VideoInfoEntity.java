/*
 * Carries a single ring identifier string for a video, with no checks.
 */
package com.ralveno.common.entity;

/**
 * Video信息
 */

public class VideoInfoEntity {
    private String ringId;

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }
}
