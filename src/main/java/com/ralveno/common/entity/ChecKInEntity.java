/*
 * Holds the version-check reply as three read-only strings. isupdate is text, so the forcing value
 * must be compared as the string "1", not as an int.
 */
package com.ralveno.common.entity;

/**
 * 版本检查. update is empty when there is none; isupdate "1" forces it; updateaddress is the APK.
 */
public class ChecKInEntity {
    private String update;
    private String isupdate;
    private String updateaddress;

    public String getUpdate() {
        return update;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public String getUpdateaddress() {
        return updateaddress;
    }
}
