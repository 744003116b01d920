/*
 * Shows the user's membership end date and a renew button that forwards taps to a listener. The
 * date text is built once in initView from UserManager's current user, and refreshView does
 * nothing, so the date stays as first shown.
 */
package com.normerix.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.util.DateUtil;
import com.ralveno.common.UserManager;

public class OrderHolder extends BaseHolder {
    private TextView tv_end_time;
    private Button btn_renew;
    public toRenewListener renewListener;

    public OrderHolder(View contentView) {
        super(contentView);
    }

    @Override
    protected void initView() {
        tv_end_time = (TextView) getViewById(R.id.tv_end_time);
        btn_renew = (Button) getViewById(R.id.btn_renew);
        btn_renew.setOnClickListener(view -> {
            // The listener is looked up at tap time, so it may be set after the view is built.
            if (renewListener != null) {
                renewListener.renewListener();
            }
        });
        // Requires UserManager to already hold a user entity when the holder is created.
        tv_end_time.setText(String.format("有效至%s \n到期后请及时续费",
                DateUtil.formatDateyyMMdd(UserManager.getInstance().getUserEntity().getVipEndTime())));
    }

    public void setOnRenewListener(toRenewListener renewListener) {
        this.renewListener = renewListener;
    }

    @Override
    protected void refreshView() {

    }

    public interface toRenewListener {
        void renewListener();
    }
}
