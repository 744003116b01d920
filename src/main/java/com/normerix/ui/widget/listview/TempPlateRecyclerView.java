/*
 * Shows TempPlateInfoEntity rows as full-height pages through TempPlateHolder on
 * holder_tempplate_item, with a foot_view footer. On each bind the row's height is stretched and
 * the stored touch listener is passed to the new holder.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.normerix.holder.TempPlateHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class TempPlateRecyclerView extends BaseRecyclerView<TempPlateInfoEntity> {

    private com.normerix.interfaces.OnTouchListener onTouchListener;

    public TempPlateRecyclerView(Context context) {
        super(context);
    }

    public TempPlateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempPlateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<TempPlateInfoEntity> getItemViewHolder(BaseViewHolder convertView) {
        // Makes each row as tall as the list, so one row fills the visible area. This requires the
        // item view to already carry layout params.
        convertView.itemView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        return new TempPlateHolder(convertView.getConvertView(), getContext(), onTouchListener);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_tempplate_item;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        return View.inflate(getContext(), R.layout.foot_view, null);
    }

    /**
     * Read each time a row is bound, so it should be set before setData for the first rows to
     * receive it.
     */
    public void setOnTouchListener(com.normerix.interfaces.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }
}
