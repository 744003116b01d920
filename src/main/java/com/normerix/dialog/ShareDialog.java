/*
 * Shows a bottom-anchored sheet with four share targets and a cancel button. Tapping a target
 * shows a non-cancelable ProgressDialog and passes the stored link, title, description and image
 * address, with the matching SHARE_MEDIA, to UmenManager.shareWithWeb. That progress dialog is
 * handed to the same call, and then this sheet is cancelled. The constructor stores the share
 * content, setParams sizes the window, and initView builds the progress dialog before it attaches
 * the click listeners.
 */
package com.normerix.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.normerix.R;
import com.normerix.manager.UmenManager;
import com.normerix.util.ActivityCollection;
import com.normerix.util.UIUtils;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout ll_weixin;
    private LinearLayout ll_weicircle;
    private LinearLayout ll_qq;
    private LinearLayout ll_sina;
    private TextView tv_cancel;
    private String shareUrl;
    private String title;
    private String desc;
    private String imageUrl;
    private String content;

    private String pageName;
    private String mSuccessContent;
    private String eventName;
    private ProgressDialog dialog;
    public ShareDialog(Context context, String shareUrl, String title, String desc, String imageUrl, String content) {
        super(context, R.style.open_dialog);
        this.shareUrl = shareUrl;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.content = content;
    }

    @Override
    protected void setParams() {
        super.setParams();
        // The dialogWindow and params objects come from BaseDialog and are changed only after
        // super.setParams has run. The new width takes effect only through setAttributes.
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // The width is 95% of the current activity's screen width, truncated to an int. For
        // example, a screen 1080 px wide gives (int) 1026.0, which is 1026 px. ActivityCollection
        // must report a current activity when this runs.
        params.width = (int) (displayMetrics.widthPixels * 0.95);
        dialogWindow.setAttributes(params);
    }

    @Override
    protected void initView() {
        ll_weixin = getViewById(R.id.ll_weixin);
        ll_weicircle = getViewById(R.id.ll_weicircle);
        ll_qq = getViewById(R.id.ll_qq);
        ll_sina = getViewById(R.id.ll_sina);

        tv_cancel = getViewById(R.id.tv_cancel);
        // One progress dialog is created per sheet, using the sheet's context.
        // setCancelable(false) keeps a back press from closing it while the share is starting.
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);
        ll_weixin.setOnClickListener(this);
        ll_weicircle.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin:
                // The isShowing check stops the progress dialog from being shown again if it is
                // already up.
                if (dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title, desc, imageUrl, pageName, SHARE_MEDIA.WEIXIN, mSuccessContent, dialog);
                // The sheet closes right after the share call, so only the progress dialog stays
                // on screen.
                cancel();
                break;
            case R.id.ll_weicircle:
                if (dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, desc, title, imageUrl, pageName, SHARE_MEDIA.WEIXIN_CIRCLE, mSuccessContent, dialog);

                cancel();
                break;
            case R.id.ll_qq:
                if (dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title, desc, imageUrl, pageName, SHARE_MEDIA.QQ, mSuccessContent, dialog);

                cancel();
                break;
            case R.id.ll_sina:
                if (dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), shareUrl, title, desc, imageUrl, pageName, SHARE_MEDIA.SINA, mSuccessContent, dialog);

                cancel();
                break;

            case R.id.tv_cancel:
                cancel();
                break;
            default:
                break;
        }
    }


    /**
     * Maps each of the four platforms to a label string. Any other SHARE_MEDIA value falls through
     * the switch and returns the empty string.
     */
    private String getShareTypeString(SHARE_MEDIA shareMedia) {
        String shareType = "";
        switch (shareMedia) {
            case WEIXIN_CIRCLE:
                shareType = "WeiXinTimeLine";
                break;
            case WEIXIN:
                shareType = "WeiXinSession";
                break;
            case QQ:
                shareType = "Tencent";
                break;
            case SINA:
                shareType = "Weibo";
                break;
        }
        return shareType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }
}
