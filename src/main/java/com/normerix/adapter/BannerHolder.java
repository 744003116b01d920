/*
 * Binds one banner entity to one page: loads its image through GlideUtils with the holding
 * activity, and wires a tap that opens its link as an ACTION_VIEW intent.
 */
package com.normerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.normerix.R;
import com.normerix.util.GlideUtils;
import com.ralveno.common.entity.BannerEntity;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * A page of the home banner: the image; a tap opens its link, if it has one, in the browser.
 */
public class BannerHolder implements ViewHolder<BannerEntity> {

    /**
     * Used both to load the image and to start the link intent.
     */
    private Activity mActivity;

    public BannerHolder(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_banner;
    }

    @Override
    public void onBind(View itemView, BannerEntity data, int position, int size) {
        ImageView iv_banner = itemView.findViewById(R.id.iv_banner);
        GlideUtils.getInstance().displayImage(mActivity, data.getImgUrl(), iv_banner);
        iv_banner.setOnClickListener(v -> {
            // A null or empty link makes the tap do nothing, so a page without a link is a plain
            // image.
            if (!TextUtils.isEmpty(data.getLinkUrl())) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLinkUrl())));
            }
        });
    }
}
