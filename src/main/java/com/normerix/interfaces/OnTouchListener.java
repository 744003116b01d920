/*
 * Screen touch callback with separate double-tap and single-tap events.
 */
package com.normerix.interfaces;

public interface OnTouchListener {
    /**
     * 双击屏幕
     */
    void doubleClick();
    /**
     * 单击屏幕
     */
    void videoClick();
}
