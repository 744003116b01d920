/*
 * Callback for adding a comment: success, failure, or a native-video case.
 */
package com.normerix.interfaces;

public interface AddCommentCallback {
    void onSuccess();
    void onFailure(Throwable error);
    void onNativeVideoAddComment();

}
