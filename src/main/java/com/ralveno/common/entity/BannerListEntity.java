/*
 * Carries the slot's content as one string. There is no setter or constructor argument, so only
 * reflection such as a JSON parser fills it.
 */
package com.ralveno.common.entity;

/**
 * 运营位内容. contentTxt is JSON text of a BannerEntity array.
 */
public class BannerListEntity {
    private String contentTxt;

    public String getContentTxt() {
        return contentTxt;
    }
}
