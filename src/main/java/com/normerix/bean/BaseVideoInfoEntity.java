/*
 * Empty bean with no fields or methods, so it adds nothing beyond Object.
 */
package com.normerix.bean;

public class BaseVideoInfoEntity {
}
