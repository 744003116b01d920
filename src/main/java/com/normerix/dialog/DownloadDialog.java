/*
 * Download progress dialog whose title and progress bar are found in initView. setProgress makes
 * the bar visible and sets its value below 100; at 100 or above, the bar keeps its last value.
 * setTitle is overridden to do nothing, so titles set through it are not shown.
 */
package com.normerix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normerix.R;

public class DownloadDialog extends BaseDialog  {

    private TextView tv_prompt_dialog_title;
    private ProgressBar pb_loading;
    private TextView btn_bottom;

    public DownloadDialog(Context context) {
        super(context,R.style.open_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    protected void initView() {
        tv_prompt_dialog_title = getViewById(R.id.tv_prompt_dialog_title);
        pb_loading = getViewById(R.id.pb_loading);
    }


    /**
     * Needs the dialog shown first, because pb_loading is assigned only in initView during
     * onCreate; an earlier call throws NullPointerException.
     */
    public void setProgress(int progress) {
        if (progress < 100){
            pb_loading.setVisibility(View.VISIBLE);
            pb_loading.setProgress(progress);
        }else {
            pb_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {

    }

    public void setBottomButtonText(CharSequence title){
        btn_bottom.setText(title);
    }

}
