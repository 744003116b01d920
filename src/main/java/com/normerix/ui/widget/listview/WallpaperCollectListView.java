/*
 * Shows RingEntity rows through CollectHolder on holder_use_video_item, with a foot_view footer
 * and no header. The base class asks for the layout and creates a new CollectHolder on every bind,
 * which then receives that row's entity and position.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.CollectHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.ralveno.common.entity.RingEntity;

public class WallpaperCollectListView extends BaseRecyclerView<RingEntity> {

    public WallpaperCollectListView(Context context) {
        super(context);
    }

    public WallpaperCollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperCollectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<RingEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new CollectHolder(convertView.getConvertView(), getContext());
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
