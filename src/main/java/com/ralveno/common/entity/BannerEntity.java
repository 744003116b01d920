/*
 * Holds one carousel slide as two strings: the image to show and the page to open for it.
 */
package com.ralveno.common.entity;

/**
 * 轮播图: the image and the page it links to.
 */
public class BannerEntity {
    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
