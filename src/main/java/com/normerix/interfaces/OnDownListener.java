package com.normerix.interfaces;

/**
 * Download callbacks; from DownLoadManager, videoName is the saved file name, including ".mp4".
 */
public interface OnDownListener {
    void onComplete(String filePath, String videoName);

    void inProgress(float progress, long total, int id);

    /**
     * The download failed; no file was written. A listener that has nothing to undo may ignore it.
     */
    default void onError(String message) {
    }
}
