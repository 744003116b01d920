/*
 * Shows a consent dialog whose text holds one colored, tappable range that opens ProtocolActivity
 * with a page title and address. Tapping agree stores a true "agreement" flag through SPUtils and
 * closes the dialog, while tapping disagree calls AppManager.exitApp. BaseDialog supplies the
 * layout through getLayoutId and calls initView to wire the views.
 */
package com.normerix.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.manager.AppManager;
import com.normerix.ui.activity.ProtocolActivity;
import com.normerix.util.SPUtils;

public class ProtocolDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_protocol_context;
    private TextView tv_agreement;
    private TextView tv_disagree;

    public ProtocolDialog(Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {
        tv_protocol_context = getViewById(R.id.tv_protocol_context);
        tv_agreement = getViewById(R.id.tv_agreement);
        tv_disagree = getViewById(R.id.tv_disagree);

        String protocol = getContext().getResources().getString(R.string.protocol_dialog);
        SpannableString styledText = new SpannableString(protocol);
        // The color span and the click span share the fixed range 42 (inclusive) to 51
        // (exclusive), which is nine characters. The protocol_dialog string must therefore be at
        // least 51 characters long or setSpan throws IndexOutOfBoundsException, and any edit to
        // the text must keep the intended words at these offsets.
        styledText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.protocol)), 42, 51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // The page title and address are passed to ProtocolActivity under the keys "title"
                // and "url".
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "快特效隐私协议");
                intent.putExtra("url", "https://privacy.example/privacyPolicy.html");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, 42, 51, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // range would not respond.
        tv_protocol_context.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol_context.setText(styledText);

        tv_agreement.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                // Only this branch writes the flag, and it does so before the dialog is dismissed.
                SPUtils.putBooleanValue("agreement", true);
                dismiss();
                break;
            case R.id.tv_disagree:
                AppManager.exitApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }
}
