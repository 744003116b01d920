/*
 * Shows strings through FrameHolder on holder_frame_item, with no header or footer. Each bind
 * resizes the row width from imageSize, so setImageSize has to be called before rows are bound.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.FrameHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.normerix.util.UIUtils;

public class FrameListView extends BaseRecyclerView<String> {

    private int imageSize;

    public FrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewBaseHolder<String> getItemViewHolder(BaseViewHolder convertView) {
        // Integer division happens before the dp conversion and drops the remainder: imageSize 3
        // gives 56 dp and imageSize 5 gives 33 dp. imageSize must be nonzero, because the default
        // 0 makes the division throw ArithmeticException.
        convertView.itemView.getLayoutParams().width = UIUtils.dip2px(168/imageSize);
        return new FrameHolder(convertView.getConvertView(), getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_frame_item;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        return null;
    }
}
