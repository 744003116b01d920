/*
 * Adds spacing around RecyclerView items in one of two modes: a single space under every item and
 * above the first one, or separate top, bottom, left and right spaces applied to every item.
 */
package com.ralveno.quickshowlibrary.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Item底部间距，单位px
     */
    private int space;
    /**
     * 顶部
     */
    private int topSpace;
    /**
     * 底部
     */
    private int bottomSpace;
    /**
     * 左边
     */
    private int leftSpace;
    /**
     * 右边
     */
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
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: new ItemDecoration(10) gives every item bottom 10, and the item at position 0
        // also gets top 10. The four-side constructor leaves space at 0, so bottom starts at 0.
        // Any side whose field is non-zero then overrides; a zero field leaves that side as
        // already set.
        outRect.bottom = space;
        // 如果是第一个View，设置顶部间距
        if (parent.getChildPosition(view) == 0) {
            if (space != 0) {
                outRect.top = space;
            }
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
