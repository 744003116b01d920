/*
 * Adds horizontal padding to the ends of a RecyclerView strip: only the first and last adapter
 * positions get an offset, and all others get none.
 */
package com.normerix.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the horizontal frame strip: space before the first of the count frames and after
 * the last, so that every frame can be scrolled under the selection window that starts space
 * pixels from the left.
 */
public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int count;

    public EditSpacingItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        // count must match the adapter's size. With count 10 and space 300, position 0 gets left
        // 300 and position 9 gets right 300; with count 1 the single frame gets both.
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}
