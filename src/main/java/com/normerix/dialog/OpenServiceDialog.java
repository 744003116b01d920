/*
 * Membership upsell dialog with a close icon and a confirm button, both handled in onClick.
 * Confirm opens OpenServiceActivity with an int extra "type" of 1, reports an "upgradeclick" log
 * entry and then dismisses. Close only dismisses.
 */
package com.normerix.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.manager.LogReportManager;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.util.SPUtils;

public class OpenServiceDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_close;
    private Button btn_confirm_vip;

    public OpenServiceDialog(Context context) {
        super(context,R.style.open_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.open_service_dialog;
    }

    @Override
    protected void initView() {
        iv_close = getViewById(R.id.iv_close);
        btn_confirm_vip = getViewById(R.id.btn_confirm_vip);

        iv_close.setOnClickListener(this);
        btn_confirm_vip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm_vip:
                // Starts the activity from the dialog's context, with the int extra "type" set to
                // 1.
                Intent intent = new Intent(getContext(),OpenServiceActivity.class);
               intent.putExtra("type",1);
               getContext().startActivity(intent);
                // Logs with an empty second argument and a LogEntity whose target names the
                // upgrade button click, whose phone comes from SPUtils.getPhone(""), and whose
                // time is empty; its modal fields stay null.
                LogReportManager.getInstance().reportLog("upgradeclick", "",
                        new LogEntity("升级会员按钮点击", SPUtils.getPhone(""), ""));
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
