/*
 * Single no-argument callback, onShareListener, for share events.
 */
package com.normerix.interfaces;

public interface ShareListener {
    void onShareListener();
}
