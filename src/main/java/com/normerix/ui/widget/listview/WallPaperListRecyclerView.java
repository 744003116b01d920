/*
 * Shows RingEntity rows through WallPaperItemHolder on holder_willpapaer_item, with a foot_view
 * footer. Each holder is created on bind with the stored type and the position reported by the
 * BaseViewHolder, so setVideoType must be called before binding for rows to get the intended type.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.RecyclerViewBaseHolder;
import com.normerix.holder.WallPaperItemHolder;
import com.ralveno.common.entity.RingEntity;

//壁纸列表RecyclerView

public class WallPaperListRecyclerView extends BaseRecyclerView<RingEntity> {

    /**
     * Values for setVideoType. This class never branches on them and only forwards the stored type
     * to each holder.
     */
    public static final int TYPE_LIST = 0;
    public static final int TYPE_DETAIL = 1;

    private com.normerix.interfaces.OnTouchListener onTouchListener;

    private int type;

    public WallPaperListRecyclerView(Context context) {
        super(context);
    }

    public WallPaperListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallPaperListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RecyclerViewBaseHolder<RingEntity> getItemViewHolder(BaseViewHolder convertView) {
        // The position is the value the BaseViewHolder reports at this bind, fixed into the new
        // holder.
        return new WallPaperItemHolder(convertView.getConvertView(), getContext(), type,convertView.getPosition());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_willpapaer_item;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        return View.inflate(getContext(), R.layout.foot_view, null);
    }

    public void setVideoType(int type) {
        this.type = type;
    }

    public void setOnTouchListener(com.normerix.interfaces.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }
}
