/*
 * Reads a video's size and duration from its metadata in the constructor and keeps them for the
 * getters; the retriever is released before the constructor returns.
 */
package com.normerix.util;

import android.media.MediaMetadataRetriever;

/**
 * Width, height and length of a video file, read once when made. Width and height are as shown:
 * a video recorded with a 90 or 270 degree rotation has them swapped. Unknown values are 0.
 */
public class ExtractVideoInfoUtil {
    private int videoWidth;
    private int videoHeight;
    private String videoLength = "0";

    public ExtractVideoInfoUtil(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // For example, a 1920×1080 video recorded with rotation 90 is reported as width 1080
            // and height 1920.
            boolean turned = rotation == 90 || rotation == 270;
            videoWidth = turned ? height : width;
            videoHeight = turned ? width : height;
            // The duration is parsed as an int, so a missing or non-numeric value becomes "0".
            videoLength = String.valueOf(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            // An unreadable file leaves every value at 0.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            // Null, text that is not a whole number, or a value beyond int range all give 0;
            // surrounding spaces are trimmed first.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Length in milliseconds, as text.
     */
    public String getVideoLength() {
        return videoLength;
    }
}
