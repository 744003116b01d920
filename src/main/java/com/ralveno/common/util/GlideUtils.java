/*
 * Loads images into ImageViews through Glide, from a URL or a drawable resource, optionally at a
 * fixed size; the URL overload is static, while the others go through the lazily created singleton
 * from getInstance().
 */
package com.ralveno.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideUtils {
    private static GlideUtils mInstance;

    public static GlideUtils getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (GlideUtils.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtils();
                }
            }
        }
        return mInstance;
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A drawable resource; Glide plays it when it is a GIF.
     */
    public void displayImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads at width x height. A size that is not positive falls back to the view's own size.
     */
    public void displayImage(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }
}
