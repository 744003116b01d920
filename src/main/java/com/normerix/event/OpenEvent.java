/*
 * Mutable event: before sending, the sender sets operateType and only the fields that type uses.
 * Unset ints read 0 and unset strings null, so a receiver should branch on operateType before
 * reading index, pageTag or phone.
 */
package com.normerix.event;

/**
 * EventBus event that asks pages to act. operateType: 1 logged in, 3 delete, 4 wallpaper or collect
 * list, 5 switch to the tab named by pageTag, 6 favourites, 7 works list. index is the row an
 * action applies to, phone the number just logged in with.
 */
public class OpenEvent {
    private int index;
    /**
     * 0 when never set, which matches none of the listed types.
     */
    private int operateType;
    private String pageTag;
    private String phone;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
