/*
 * Shows HistoryEntity rows through HistoryHolder on holder_use_video_item, with a foot_view
 * footer. Each new holder receives historyType as it stands at bind time, and the type is 0 until
 * setHistoryType is called.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.HistoryHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.ralveno.common.entity.HistoryEntity;

public class HistoryRecyclerView extends BaseRecyclerView<HistoryEntity> {

    private int historyType;

    public HistoryRecyclerView(Context context) {
        super(context);
    }

    public HistoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewBaseHolder<HistoryEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new HistoryHolder(convertView.getConvertView(), getContext(), historyType);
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

    /**
     * Only rows bound after this call receive the new type. Rows already on screen keep the value
     * their holder was created with until they are bound again.
     */
    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }
}
