/*
 * Binds a string image source to a single ImageView, loading it through GlideUtils with the
 * holder's context every time data is set.
 */
package com.normerix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.normerix.R;
import com.normerix.util.GlideUtils;

public class CheckImageHolder extends RecyclerViewBaseHolder<String> {
    private ImageView iv_photo;

    public CheckImageHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_photo = getViewById(R.id.iv_photo);
    }

    @Override
    protected void refreshView() {
        GlideUtils.getInstance().displayImage(getContext(), data,iv_photo);

    }
}
