/*
 * Adds no behaviour. Within this package the name hides android.widget.LinearLayout, so the
 * platform class must be written out in full here.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform LinearLayout under the name the layouts use for info rows that are shown and
 * hidden.
 */
public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
