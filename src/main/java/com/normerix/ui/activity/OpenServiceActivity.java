/*
 * Runs the membership purchase page through its presenter. The base class builds the page with
 * createSuccessPage and calls loadData, and the presenter answers through the contract view, whose
 * handleResult fills the plan rows. The field selected is shared by the row listener, handleResult
 * and the pay button, so the plan paid for is whichever of them set it last. errorResult reads
 * goods to tell a failed plan load from a failed order.
 */
package com.normerix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.normerix.R;
import com.normerix.base.BaseActivityView;
import com.normerix.bean.LogEntity;
import com.normerix.contract.PayInfoContract;
import com.normerix.holder.GoodsHolder;
import com.normerix.holder.OrderHolder;
import com.normerix.manager.LogReportManager;
import com.normerix.presenter.PayInfoPresenter;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.PayMentInfoEntity;
import com.ralveno.common.entity.ResponseEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 开通会员: lists the plans (order/payment_info) with the 12-month plan chosen first; paying asks
 * the server for an order of the chosen plan (order/pay). A member sees the expiry date first and
 * reaches the plans through renew. Started with the int extra "type" 1 from a VIP gate.
 */
public class OpenServiceActivity extends BaseActivityView<PayInfoPresenter, PayInfoContract.View> {
    private LinearLayout ll_order;
    private View rl_goods_list;
    private Button btn_pay;
    private GoodsHolder goodsHolder;
    private List<PayMentInfoEntity> goods;
    private PayMentInfoEntity selected;

    @Override
    protected void loadData() {
        // A missing extra gives 0; the value only goes into the page-view log entry, as its last
        // field.
        int type = getIntent().getIntExtra("type", 0);
        LogReportManager.getInstance().reportLog("upgradePV", "",
                new LogEntity("升级会员页PV", SPUtils.getPhone(""), "", "", String.valueOf(type)));
        p.getContract().requestGoodsData();
    }

    @Override
    protected void reloadData() {
        // Repeats the plan request, for example after errorResult has shown the error page.
        p.getContract().requestGoodsData();
    }

    @Override
    protected View createSuccessPage() {
        tv_title_text.setText("开通会员");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        View view = View.inflate(this, R.layout.activity_open_service, null);
        ll_order = getViewById(view, R.id.ll_order);
        rl_goods_list = getViewById(view, R.id.rl_goods_list);
        btn_pay = getViewById(view, R.id.btn_pay);
        goodsHolder = new GoodsHolder(view);
        // Tapping a row replaces the default plan that handleResult chose.
        goodsHolder.setGoodsItemListener(payMentInfo -> selected = payMentInfo);
        btn_pay.setOnClickListener(v -> {
            // Before the plans load, selected is null, so a tap on pay sends nothing.
            if (selected != null) {
                p.getContract().requestPayData(selected.getId());
            }
        });
        // A member first sees the order block, with the plan list and pay button hidden; tapping
        // renew reverses all three visibilities.
        if (UserManager.getInstance().isVip()) {
            ll_order.setVisibility(View.VISIBLE);
            rl_goods_list.setVisibility(View.GONE);
            btn_pay.setVisibility(View.GONE);
            new OrderHolder(ll_order).setOnRenewListener(() -> {
                ll_order.setVisibility(View.GONE);
                rl_goods_list.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);
            });
        }
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout mPtrFrameLayout) {

    }

    @Override
    public PayInfoPresenter getPresenter() {
        return new PayInfoPresenter();
    }

    @Override
    public PayInfoContract.View getContract() {
        return new PayInfoContract.View() {
            @Override
            public void handleResult(ResponseEntity responseEntity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // A response with a non-null list, even an empty one, marks the plans as loaded
                // for errorResult.
                goods = responseEntity.getList();
                if (goods == null || goods.isEmpty()) {
                    return;
                }
                // The rows tick the 12-month plan before any pick, so it is the one paid for.
                selected = goods.get(0);
                // If several plans are 12-month ones, the last of them wins. With months 1, 3 and
                // 12 the third row is selected, and with no 12-month plan the first row stays
                // selected.
                for (PayMentInfoEntity info : goods) {
                    if (info.getMonth() == 12) {
                        selected = info;
                    }
                }
                goodsHolder.setData(goods);
            }

            @Override
            public void payResult(ResponseEntity responseEntity) {
                // The order exists, unpaid: its pay parameters go to WeChat Pay, which this build
                // does not include, so nothing is paid and membership stays as it is.
                UIUtils.showToast("订单已创建，暂不支持微信支付");
            }

            @Override
            public void errorResult(String message) {
                // The plans and the order share this callback: without plans, the page failed.
                if (goods == null) {
                    showPageByState(PageContainer.PageState.ERROR);
                } else {
                    UIUtils.showToast(message);
                }
            }

            @Override
            public void payError(String message) {
                // A failed order request only shows a toast, and the plan list stays usable.
                UIUtils.showToast(message);
            }
        };
    }
}
