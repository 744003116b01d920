/*
 * Gives a view a rounded-rectangle outline covering its own width and height with the radius
 * passed in. When clipping to the outline is enabled, this lets the view clip its content to
 * rounded corners.
 */
package com.ralveno.quickshowlibrary.ui.widget;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public class JzViewOutlineProvider extends ViewOutlineProvider {

    private float mRadius;

    public JzViewOutlineProvider(float radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        Rect selfRect = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the outline is left unset.
            outline.setRoundRect(selfRect, mRadius);
        }
    }
}
