/*
 * Confirms that a live wallpaper or call video was set and offers to share it. The type picks the
 * message, the remark's visibility and the share title. setShareSource and setShareListener only
 * store values, which the share button reads at click time. Tapping share either calls the
 * listener or opens a ShareDialog, and closing that ShareDialog also closes this dialog.
 */
package com.normerix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.interfaces.ShareListener;

public class WallPaperDialog extends BaseDialog {
    public static final int WALLPAPER = 1;
    public static final int VIDEORING = 2;
    private TextView tv_set_success;
    private TextView tv_share;
    private TextView tv_remark;
    private ShareListener mShareListener;
    private ImageView iv_close;
    private String shareUrl;
    private String videoName;
    private String sharePic;
    /**
     * Any value other than WALLPAPER is handled as VIDEORING.
     */
    private int type;

    public WallPaperDialog(Context context, int type) {
        super(context, R.style.open_dialog);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_willpaper_item;
    }

    /**
     * May be called before or after show, since the values are only read when share is tapped.
     */
    public void setShareSource(String shareUrl, String videoName, String sharePic) {
        this.videoName = videoName;
        this.sharePic = sharePic;
        this.shareUrl = shareUrl;
    }

    public void setShareListener(ShareListener listener) {
        this.mShareListener = listener;
    }

    @Override
    protected void initView() {
        tv_set_success = getViewById(R.id.tv_set_success);
        tv_share = getViewById(R.id.tv_share);
        tv_remark = getViewById(R.id.tv_remark);
        iv_close = getViewById(R.id.iv_close);
        // The remark is shown only for the wallpaper message.
        if (type == WallPaperDialog.WALLPAPER) {
            tv_set_success.setText("biu，动态壁纸设置成功～ \n这么炫的壁纸当然要炫耀一下啦");
            tv_remark.setVisibility(View.VISIBLE);
        } else {
            tv_set_success.setText("biu，来电视频设置成功～ \n这么炫的视频当然要炫耀一下啦");
            tv_remark.setVisibility(View.GONE);
        }
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only when it is set and no share URL was given. In every other
                // case, including no listener and no URL, a ShareDialog opens with whatever values
                // are stored.
                if (mShareListener != null && TextUtils.isEmpty(shareUrl)) {
                    mShareListener.onShareListener();
                } else {
                    // The title string comes from the type. The last argument is passed as an
                    // empty string.
                    ShareDialog shareDialog = new ShareDialog(getContext(), shareUrl, type == WallPaperDialog.WALLPAPER ? getContext().getString(R.string.share_wallpaper) : getContext().getString(R.string.share_video_ring), videoName, sharePic, "");
                    shareDialog.show();
                    // Dismissing the share dialog closes this one too.
                    shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismiss();
                        }
                    });
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
