/*
 * Holds the signed-in user's account fields, filled either through the five-argument constructor
 * or field by field through the setters.
 */
package com.ralveno.common.entity;

/**
 * 用户信息. userId, isVip, vipEndTime, isNew and phone come from the main API; uid, mobile_carrier
 * and city from the signed login.
 */
public class UserEntity {
    private String userId;
    /**
     * An int flag, not a boolean, and getIsVip returns it as stored.
     */
    private int isVip;
    private long vipEndTime; // 会员到期时间, epoch 毫秒
    private int isNew;
    private String phone;
    private String uid;
    private String mobile_carrier;
    private String city;

    /**
     * Sets only the main-API fields; uid, mobile_carrier and city stay null until their setters
     * run.
     */
    public UserEntity(String userId, int isVip, long vipEndTime, int isNew, String phone) {
        this.userId = userId;
        this.isVip = isVip;
        this.vipEndTime = vipEndTime;
        this.isNew = isNew;
        this.phone = phone;
    }

    /**
     * Leaves every String null, and isVip, isNew and vipEndTime at 0.
     */
    public UserEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile_carrier() {
        return mobile_carrier;
    }

    public void setMobile_carrier(String mobile_carrier) {
        this.mobile_carrier = mobile_carrier;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
