/*
 * Describes one membership plan: its length in months, a recommended flag, text and a price. price
 * is a double while originalPrice is a String, so the two must be formatted or compared
 * differently.
 */
package com.ralveno.common.entity;

/**
 * 会员套餐. id is the payConfId sent with order/pay.
 */
public class PayMentInfoEntity {
    private String id;
    private int month;
    private int isRecommend;
    private String describe;
    private double price;
    private String originalPrice;

    public String getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getDescribe() {
        return describe;
    }

    public double getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
