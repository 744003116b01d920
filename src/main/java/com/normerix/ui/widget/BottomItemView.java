/*
 * A plain TextView under its own type, so that layouts can name it; the two-argument constructor
 * is the one XML inflation calls.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An item of the bottom tab bar: its icon and text follow its selected state through the state
 * lists set in XML.
 */
public class BottomItemView extends android.widget.TextView {

    public BottomItemView(Context context) {
        super(context);
    }

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
