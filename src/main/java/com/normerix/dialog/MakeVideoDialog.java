/*
 * Progress dialog for video making. initView resets the bar to zero and loads the loading drawable
 * into an image view through GlideUtils. Afterwards, setProgress updates the bar and setTitle
 * updates the text, and the dialog keeps its window's default size.
 */
package com.normerix.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normerix.R;
import com.ralveno.common.util.GlideUtils;

public class MakeVideoDialog extends BaseDialog {

    private ProgressBar pb_loading;
    private ImageView iv_loading_gif;
    private TextView tv_load_text;


    public MakeVideoDialog(Context context) {
        super(context,R.style.open_dialog);
    }

    // 保留窗口默认尺寸，不做调整
    @Override
    protected 		void setParams(){
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_loading_item;
    }

    @Override
    protected void initView() {

        pb_loading = getViewById(R.id.pb_loading);
        iv_loading_gif = getViewById(R.id.iv_loading_gif);
        tv_load_text = getViewById(R.id.tv_load_text);
        pb_loading.setProgress(0);
        GlideUtils.getInstance().displayImage(getContext(),R.drawable.loading,iv_loading_gif);
   }

    /**
     * Needs initView to have run; before the dialog is shown, pb_loading is null and this throws.
     */
    public void setProgress(int progress) {
        pb_loading.setProgress(progress);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) but does not override it, so a CharSequence that is
     * not a String goes to the window title instead. Before initView has run, this call is
     * ignored.
     */
    public void setTitle(String title) {
        if (null != tv_load_text){
            tv_load_text.setText(title);
        }
    }
}
