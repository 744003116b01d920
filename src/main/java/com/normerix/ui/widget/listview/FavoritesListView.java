/*
 * Shows TempPlateInfoEntity rows through FavoritesHolder, with no header and a foot_view footer.
 * It uses holder_use_video_item, the same row layout as HistoryRecyclerView, UserVideoRecyclerView
 * and WallpaperCollectListView. The base class calls getItemViewHolder on each bind, so every bind
 * gets a fresh FavoritesHolder.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.FavoritesHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class FavoritesListView extends BaseRecyclerView<TempPlateInfoEntity> {

    public FavoritesListView(Context context) {
        super(context);
    }

    public FavoritesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<TempPlateInfoEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new FavoritesHolder(convertView.getConvertView(), getContext());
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
        // Inflated anew on each call, so every adapter build attaches a separate footer.
        return View.inflate(getContext(), R.layout.foot_view, null);
    }
}
