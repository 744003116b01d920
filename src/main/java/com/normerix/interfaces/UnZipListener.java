/*
 * Unzip result callback: completion, or an error message on failure.
 */
package com.normerix.interfaces;

public interface UnZipListener {
    void onComplete();
    void onError(String message);
}
