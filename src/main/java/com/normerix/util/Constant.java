/*
 * Holds app-wide constants; here only the enum of upload purposes.
 */
package com.normerix.util;

public class Constant {

    /**
     * What a local work is uploaded for, so the action can go on once the upload is done.
     */
    public enum UploadState {
        SHARE, VRBT, LIKE, COMMENT
    }
}
