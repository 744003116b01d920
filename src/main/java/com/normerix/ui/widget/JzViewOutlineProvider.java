/*
 * Gives a view a rounded-rectangle outline that covers its own bounds, from (0,0) to its width and
 * height, with the corner radius passed to the constructor; the outline is set only on API 21 and
 * later.
 */
package com.normerix.ui.widget;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Describe: 自定义外壳提供者
 */

public class JzViewOutlineProvider extends ViewOutlineProvider {
    private float mRadius;

    public JzViewOutlineProvider(float radius) {
        this.mRadius=radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
         Rect rect = new Rect();
         view.getGlobalVisibleRect(rect);
          // radius 为圆角半径
         Rect selfRect = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            outline.setRoundRect(selfRect,mRadius);
        }
    }
}
