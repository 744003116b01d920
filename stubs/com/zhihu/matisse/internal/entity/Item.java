// Stand-in for Matisse (com.zhihu.matisse), the media picker, which no registry here serves.
package com.zhihu.matisse.internal.entity;

/**
 * One media file the picker offers: its absolute path, MIME type (e.g. "image/gif"), size in
 * bytes, and, where known, duration in milliseconds (videos) and width and height in pixels
 * (images). Unknown values are 0.
 */
public class Item {
    /**
     * The library's Item has a Uri, not path, width or height.
     */
    public final String path;
    public final String mimeType;
    public final long size;
    public final long duration;
    public final int width;
    public final int height;

    public Item(String path, String mimeType, long size, long duration, int width, int height) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
