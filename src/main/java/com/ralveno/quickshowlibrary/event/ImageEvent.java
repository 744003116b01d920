/*
 * Plain data holder that pairs a vid string with an int isLike value, set and read through
 * accessors.
 */
package com.ralveno.quickshowlibrary.event;

public class ImageEvent {
    private String vid;
    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
