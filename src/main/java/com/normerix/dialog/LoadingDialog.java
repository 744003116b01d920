/*
 * Loading dialog built from loading_layout with BaseDialog's default centred, 85%-width sizing;
 * initView only looks up the title view.
 */
package com.normerix.dialog;

import android.content.Context;
import android.widget.TextView;

import com.normerix.R;

public class LoadingDialog extends BaseDialog {

    private TextView tv_title;

    public LoadingDialog(Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {

        tv_title = getViewById(R.id.tv_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_layout;
    }

}
