/*
 * A TextView that adds only getTextView, which returns the view itself, so text set through it
 * changes this row directly.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text row of the mine page; getTextView() is the view that holds its text, here itself.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return this;
    }
}
