/*
 * Plain mutable bean holding an int like flag and a string vid, each read and written through its
 * own getter and setter.
 */
package com.normerix.event;

public class ImageEvent {
    private int isLike;
    private String vid;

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
