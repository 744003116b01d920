/*
 * Shows untyped Object items through UserVideoHolder on holder_use_video_item, with a foot_view
 * footer and no header. Because the element type is Object, any list can be passed to setData, and
 * UserVideoHolder receives each item unchanged.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.normerix.holder.UserVideoHolder;

public class UserVideoRecyclerView extends BaseRecyclerView<Object> {

    public UserVideoRecyclerView(Context context) {
        super(context);
    }

    public UserVideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserVideoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<Object> getItemViewHolder(BaseViewHolder convertView) {
        return new UserVideoHolder(convertView.getConvertView(), getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_use_video_item;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        return View.inflate(getContext(), R.layout.foot_view, null);
    }
}
