// Stand-in for Umeng share (com.umeng.socialize), the share and sign-in service, which no registry here serves.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image (here given by URL) attached to a share, e.g. a web page's thumbnail.
 */
public class UMImage {
    /**
     * Unread here; the library scales images by it.
     */
    public CompressStyle compressStyle;
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    /** How the image is made small enough to share. */
    public enum CompressStyle {
        SCALE
    }
}
