/*
 * Shows PayMentInfoEntity rows through GoodsItemHolder on the goods_item layout. Both header and
 * footer getters return null, so the base adapter adds neither. A new GoodsItemHolder is created
 * for each bind and receives that row's entity from the base class.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.GoodsItemHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.ralveno.common.entity.PayMentInfoEntity;

public class GoodsRecyclerView extends BaseRecyclerView<PayMentInfoEntity> {
    public GoodsRecyclerView(Context context) {
        super(context);
    }

    public GoodsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<PayMentInfoEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new GoodsItemHolder(convertView.getConvertView(), getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.goods_item;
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
