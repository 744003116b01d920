/*
 * Sets the spacing around each RecyclerView item. One constructor gives a uniform gap below every
 * item and above the first item. The other gives fixed offsets on each side of every item. A side
 * given as zero keeps the offset it already has.
 */
package com.normerix.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Describe: 自定义布局间距
 */

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int topSpace;
    private int bottomSpace;
    private int leftSpace;
    private int rightSpace;

    public ItemDecoration(int space) {
        this.space = space;
    }

    public ItemDecoration(int topSpace, int bottomSpace, int leftSpace, int rightSpace) {
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With new ItemDecoration(8), item 0 gets top 8 and bottom 8, and later items get only
        // bottom 8, so neighbouring items sit 8 apart. The four-side constructor leaves space at
        // 0, so bottom starts at 0 here.
        outRect.bottom = space;
        //判断第一个控件位置
        if (parent.getChildPosition(view) == 0 && space != 0) {
            outRect.top = space;
        }
        if (topSpace != 0) {
            outRect.top = topSpace;
        }
        if (bottomSpace != 0) {
            outRect.bottom = bottomSpace;
        }
        if (leftSpace != 0) {
            outRect.left = leftSpace;
        }
        if (rightSpace != 0) {
            outRect.right = rightSpace;
        }
    }
}
