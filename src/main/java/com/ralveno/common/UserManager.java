/*
 * Keeps the current user's state for the whole process in a lazily created singleton. It holds a
 * UserEntity, a VrbtStatusEntity and an init flag, and exposes phone, city, carrier, uid and
 * status checks over them. The boolean checks and the phone/userId getters tolerate a missing
 * entity, returning false or "-1". The city, carrier and uid accessors dereference userEntity
 * directly, so setUserEntity must have stored a non-null entity before they are called.
 */
package com.ralveno.common;

import android.text.TextUtils;

import com.ralveno.common.entity.PhoneAddressEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.VrbtStatusEntity;
import com.ralveno.common.util.PhoneNumberCheck;

public class UserManager {
    private static UserManager instance;
    private UserEntity userEntity;
    private VrbtStatusEntity vrbtStatusEntity;
    private PhoneAddressEntity addressEntity;
    private boolean isInitSuccess;

    private UserManager() {

    }

    /**
     * Creates the instance on first use, checking again inside the class lock so that threads
     * racing on the first call end up sharing one instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    /**
     * A null argument is ignored and the previous user is kept, so this method can never clear
     * userEntity.
     */
    public void setUserEntity(UserEntity userEntity) {
        if (userEntity == null)
            return;
        this.userEntity = userEntity;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public VrbtStatusEntity getVrbtStatusEntity() {
        return vrbtStatusEntity;
    }

    public void setVrbtStatusEntity(VrbtStatusEntity vrbtStatusEntity) {
        this.vrbtStatusEntity = vrbtStatusEntity;
    }

    /**
     * Returns "-1" both when no user is stored and when the stored phone is null or empty.
     */
    public String getPhone() {
        return (userEntity == null || TextUtils.isEmpty(userEntity.getPhone())
                ? "-1" : userEntity.getPhone());
    }

    /**
     * Does nothing when no user is stored, so a phone set before setUserEntity is lost.
     */
    public void setPhone(String phone) {
        if (userEntity != null) {
            userEntity.setPhone(phone);
        }
    }

    public String getCity() {
        return userEntity.getCity();
    }

    public void setCity(String city) {
        userEntity.setCity(city);
    }

    public void setCarrier(String mobile_carrier) {
        userEntity.setMobile_carrier(mobile_carrier);
    }

    public void getCarrier() {

        userEntity.getMobile_carrier();
    }

    public String getUid() {

        return userEntity.getUid();
    }

    public void setUid(String uid) {

        userEntity.setUid(uid);
    }

    /**
     * Sets uid, carrier and city in that order; each setter throws NullPointerException when no
     * user is stored.
     */
    public void setWallModuleUseInfo(String uid, String mobile_carrier, String city) {
        setUid(uid);
        setCarrier(mobile_carrier);
        setCity(city);
    }

    /**
     * Logged in means a non-empty phone, not merely a stored entity.
     */
    public boolean isLogin() {
        return userEntity != null && !TextUtils.isEmpty(userEntity.getPhone());
    }

    /**
     * Only the exact value 1 counts as VIP; any other value, or no user, gives false.
     */
    public boolean isVip() {
        return userEntity != null && userEntity.getIsVip() == 1;
    }

    public boolean isVolteFlag() {
        return vrbtStatusEntity != null && vrbtStatusEntity.getVolteFlag() == 1;
    }

    public boolean isVrbtStatus() {
        return vrbtStatusEntity != null && vrbtStatusEntity.getCrbtFlag() == 1;
    }

    public String getUserId() {
        return userEntity == null ? "-1" : userEntity.getUserId();
    }

    /**
     * Requires the carrier to start with "移动" and the city to start with "杭州"; a null carrier or
     * city throws rather than returning false.
     */
    public boolean isZJMobile() {
        return userEntity != null && (userEntity.getMobile_carrier().startsWith("移动")
                && userEntity.getCity().startsWith("杭州"));
    }

    /***
     * 是否有权限设置
     * @return
     */
    public boolean canSetVrbt() {
        // Permission depends only on the phone type PhoneNumberCheck reports for the stored phone:
        // any type other than -1 allows it, and with no user the answer is false.
        if (userEntity != null) {
            int type = PhoneNumberCheck.getInstance().getPhoneType(userEntity.getPhone());
            return type != -1;
        }
        return false;
    }

}
