/*
 * Shows one frame image: the bound string is handed to GlideUtils as the image source for a single
 * ImageView on each bind.
 */
package com.normerix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.normerix.R;
import com.normerix.util.GlideUtils;

public class FrameHolder extends RecyclerViewBaseHolder<String> {
    private ImageView iv_frame_image;

    public FrameHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_frame_image = getViewById(R.id.iv_frame_image);


    }

    @Override
    protected void refreshView() {
        GlideUtils.getInstance().displayImage(getContext(),data,iv_frame_image);
    }
}
