/*
 * Shows RingEntity rows in one of two modes chosen by type: TYPE_LIST draws grid items through
 * WallPaperItemHolder, and any other value draws full-height pages through WallpaperDetailHolder
 * with the stored touch listener. Both the layout and the holder depend on type, so setVideoType
 * should run before setData so the two agree. No header or footer is added.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.normerix.holder.WallPaperItemHolder;
import com.normerix.holder.WallpaperDetailHolder;
import com.ralveno.common.entity.RingEntity;

//壁纸列表RecyclerView

public class WallPaperRecyclerView extends BaseRecyclerView<RingEntity> {

    public static final int TYPE_LIST = 0;
    public static final int TYPE_DETAIL = 1;

    private com.normerix.interfaces.OnTouchListener onTouchListener;

    private int type;

    public WallPaperRecyclerView(Context context) {
        super(context);
    }

    public WallPaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallPaperRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<RingEntity> getItemViewHolder(BaseViewHolder convertView) {
        // Any value other than TYPE_LIST takes the detail branch: type 1 or 2 both give
        // WallpaperDetailHolder.
        if (type == TYPE_LIST){
            return new WallPaperItemHolder(convertView.getConvertView(), getContext(), type,convertView.getPosition());
        }else {
            // Detail rows are stretched to the list's full height, so each one fills the visible
            // area like a page.
            convertView.itemView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            return new WallpaperDetailHolder(convertView.getConvertView(),getContext(),
                    onTouchListener);
        }
    }

    @Override
    protected int getLayoutById() {
        // Applies the same test as getItemViewHolder, pairing holder_willpapaer_item with the list
        // holder and holder_tempplate_item, the layout TempPlateRecyclerView also uses, with the
        // detail holder.
        return type == TYPE_LIST ? R.layout.holder_willpapaer_item : R.layout.holder_tempplate_item;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        return null;
    }

    public void setVideoType(int type) {
        this.type = type;
    }

    public void setOnTouchListener(com.normerix.interfaces.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

}
