/*
 * Wraps common Glide calls for loading into an ImageView: plain, resized, animated GIF, circular
 * and rounded-corner. Each call starts a new request bound to the given context's lifecycle.
 */
package com.normerix.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载. A placeholder shows while loading and stays when the load fails.
 */
public class GlideUtils {
    /** Corner radius of displayRadiusImage, in dp. */
    private static final int RADIUS_DP = 6;

    /**
     * Created on first getInstance; the class holds no state, so every instance behaves the same.
     */
    private static GlideUtils mInstance;

    public static GlideUtils getInstance() {
        if (mInstance == null) {
            synchronized (GlideUtils.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtils();
                }
            }
        }
        return mInstance;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A drawable resource; Glide plays it when it is a GIF.
     */
    public void displayImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads at width x height pixels.
     */
    public void displayImage(Context context, String url, ImageView imageView, int width, int height) {
        // override makes Glide decode for width × height pixels rather than the view's own
        // measured size.
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    /**
     * Loads an animated GIF at width x height pixels.
     */
    public void displayImageAsGif(Context context, String url, ImageView imageView, int width, int height) {
        // With asGif, a source that is not a GIF makes the request fail rather than show a still
        // image.
        Glide.with(context).asGif().load(url).override(width, height).into(imageView);
    }

    /**
     * 圆形图片
     */
    public void displayCricleImage(Context context, String url, ImageView imageView) {
        // circleCrop center-crops the image to a square and masks it to a circle.
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    public void displayCricleImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).circleCrop().placeholder(placeholder).into(imageView);
    }

    /**
     * 圆角图片, cropped to fill the view.
     */
    public static void displayRadiusImage(Context context, String url, ImageView imageView, int placeholder) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image. The radius is 6 dp converted to pixels.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(UIUtils.dip2px(RADIUS_DP)))
                .placeholder(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
