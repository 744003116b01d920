/*
 * Shows strings through CheckImageHolder on holder_check_result_item, with no header or footer.
 * The base class asks for the layout and creates a new CheckImageHolder on each bind, which then
 * gets that row's string and position.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.CheckImageHolder;
import com.normerix.holder.RecyclerViewBaseHolder;

public class ImageListView extends BaseRecyclerView<String> {


    public ImageListView(Context context) {
        super(context);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<String> getItemViewHolder(BaseViewHolder convertView) {
        return new CheckImageHolder(convertView.getConvertView(), getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_check_result_item;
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
