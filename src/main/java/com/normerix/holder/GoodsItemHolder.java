/*
 * Renders one payment plan with a recommend badge, a description, the current price and the
 * original price struck through. Selection is driven from outside: each holder subscribes to
 * GoodsEvent on RxBus when it is created and shows its mark only when the event's month equals the
 * month of the plan it is showing.
 */
package com.normerix.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.event.GoodsEvent;
import com.normerix.event.RxBus;
import com.ralveno.common.entity.PayMentInfoEntity;

import io.reactivex.functions.Consumer;

public class GoodsItemHolder extends RecyclerViewBaseHolder<PayMentInfoEntity> {

    private ImageView iv_recommend;
    private TextView tv_goods_name;
    private TextView tv_price;
    private TextView tv_old_price;
    private ImageView iv_select;


    public GoodsItemHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_recommend = getViewById(R.id.iv_recommend);
        tv_goods_name = getViewById(R.id.tv_goods_name);
        tv_price = getViewById(R.id.tv_price);
        tv_old_price = getViewById(R.id.tv_old_price);
        iv_select = getViewById(R.id.iv_select);
        // Subscribed once per holder in initView. The consumer reads data when an event arrives,
        // so it compares against whichever plan is bound at that moment.
        RxBus.getInstance().toObservable(GoodsEvent.class).subscribe(new Consumer<GoodsEvent>() {
            @Override
            public void accept(GoodsEvent goodsEvent) throws Exception {
                iv_select.setVisibility(goodsEvent.getMonth()==data.getMonth()?View.VISIBLE :View.GONE);
            }
        });


    }

    @Override
    protected void refreshView() {
        iv_recommend.setVisibility(data.getIsRecommend() == 1 ? View.VISIBLE : View.GONE);
        // Before any event arrives, the plan whose month is 12 starts out marked.
        iv_select.setVisibility(data.getMonth() == 12 ? View.VISIBLE : View.GONE);
        tv_goods_name.setText(data.getDescribe());
        SpannableString spannableString = new SpannableString("原价" + data.getOriginalPrice());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strikethrough spans the whole text, including the prefix.
        spannableString.setSpan(strikethroughSpan,0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_old_price.setText(spannableString);
        // Prices whose fractional part is under 0.1 drop it: 19.0 gives 0 and shows "￥19", 19.05
        // gives about 0.5 and shows "￥19", while 19.9 gives about 9 and shows "￥19.9".
        if (data.getPrice() % 1 * 10 < 1) {
            tv_price.setText(String.format("￥%s", (int) data.getPrice()));
        } else {
            tv_price.setText(String.format("￥%s", data.getPrice()));
        }

    }
}
