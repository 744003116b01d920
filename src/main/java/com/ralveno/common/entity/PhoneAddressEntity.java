package com.ralveno.common.entity;

/**
 * 号码归属地 (video/phoneinfo). No field is read yet.
 */
public class PhoneAddressEntity {
}
