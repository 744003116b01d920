/*
 * Shows TempPlateInfoEntity rows on the holder_classify layout, each drawn by a ClassIfyHolder,
 * with no header and a foot_view footer. The base class drives it: it asks for the layout, then
 * calls getItemViewHolder on every bind and hands the new holder that row's item and position.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.ClassIfyHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class ClassIfyRecyclerView extends BaseRecyclerView<TempPlateInfoEntity> {

    public ClassIfyRecyclerView(Context context) {
        super(context);
    }

    public ClassIfyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassIfyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<TempPlateInfoEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new ClassIfyHolder(convertView.getConvertView(), getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_classify;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        // A new footer view is inflated on every call, so each adapter build gets its own
        // instance.
        return View.inflate(getContext(), R.layout.foot_view, null);
    }
}
