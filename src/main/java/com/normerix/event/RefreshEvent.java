/*
 * Carries one int refresh type, with constants WALLPAPER (1) and VIDEORING (2) defined beside it;
 * the public field, constructor and setter accept any int without checking it.
 */
package com.normerix.event;

public class RefreshEvent {
    public static final int WALLPAPER = 1;
    public static final int VIDEORING = 2;
    public int refreshType;

    public RefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
