/*
 * Empty bean with no fields or methods, so instances carry no data.
 */
package com.normerix.bean;

public class SessionidEntity {
}
