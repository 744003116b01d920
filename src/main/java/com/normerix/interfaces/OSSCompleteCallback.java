/*
 * Receives an upload's video and cover URLs, or the error on failure.
 */
package com.normerix.interfaces;

public interface OSSCompleteCallback {
    void onSuccess(String videoUrl, String coverUrl);

    void onFailure(Throwable error);
}
