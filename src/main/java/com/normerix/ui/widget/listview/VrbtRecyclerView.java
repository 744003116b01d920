/*
 * Shows VrbtInfoEntity rows through VrbtHolder on holder_vrbt_item, with no header or footer. The
 * holder gets the context field that each base constructor stores, which is the same context the
 * view was constructed with.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.normerix.holder.VrbtHolder;
import com.ralveno.common.entity.VrbtInfoEntity;

public class VrbtRecyclerView extends BaseRecyclerView<VrbtInfoEntity> {

    public VrbtRecyclerView(Context context) {
        super(context);
    }

    public VrbtRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrbtRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<VrbtInfoEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new VrbtHolder(convertView.getConvertView(), context);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_vrbt_item;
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
