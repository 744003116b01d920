/*
 * Binds a list of payment plans to a nested vertical list. Tapping a plan first broadcasts its
 * month on RxBus, which each GoodsItemHolder uses to move its selection mark, and then passes the
 * plan to the optional GoodsItemListener.
 */
package com.normerix.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerix.R;
import com.normerix.event.GoodsEvent;
import com.normerix.event.RxBus;
import com.normerix.ui.widget.listview.GoodsRecyclerView;
import com.ralveno.common.entity.PayMentInfoEntity;

import java.util.List;

public class GoodsHolder extends BaseHolder<List<PayMentInfoEntity>> {

    private GoodsRecyclerView rl_goods_list;
    private GoodsItemListener goodsItemListener;

    public GoodsHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        rl_goods_list = getViewById(R.id.rl_goods_list);
        rl_goods_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_goods_list.setOnItemOnClickListener(position -> {
            // data is read at click time, so the index points into the list that was bound last.
            RxBus.getInstance().send(new GoodsEvent(data.get(position).getMonth()));
            if (goodsItemListener != null) {
                goodsItemListener.goodsItem(data.get(position));
            }
        });
    }

    @Override
    protected void refreshView() {
        if (data != null) {
            rl_goods_list.setData(data);
        }
    }

    public void setGoodsItemListener(GoodsItemListener goodsItemListener) {
        this.goodsItemListener = goodsItemListener;
    }


    public interface GoodsItemListener {
        void goodsItem(PayMentInfoEntity payMentInfo);
    }
}
