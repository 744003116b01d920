/*
 * Binds a template info entity to a grid cell: a thumbnail, a name, a heat count and two tag
 * labels. The thumbnail is loaded either as an animated GIF or as a still image, depending on its
 * suffix, and both loads are sized from the template's own width and height.
 */
package com.normerix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.util.GlideUtils;
import com.normerix.util.MathUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class ClassIfyHolder extends RecyclerViewBaseHolder<TempPlateInfoEntity> {
    private ImageView iv_video;
    private TextView tv_video_name;
    private TextView tv_hot_size;
    private TextView tv_vip_plate;
    private TextView tv_video_plate;

    public ClassIfyHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_video = getViewById(R.id.iv_video);
        tv_video_name = getViewById(R.id.tv_video_name);
        tv_hot_size = getViewById(R.id.tv_hot_size);
        tv_vip_plate = getViewById(R.id.tv_vip_plate);
        tv_video_plate = getViewById(R.id.tv_video_plate);

    }

    @Override
    protected void refreshView() {
        // Only the loader call differs between the two branches: a thumbnail ending in "gif" goes
        // through the GIF loader, and anything else goes through the still loader.
        if (data.getMinTemplateImage().endsWith("gif")){
            iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_video.setAdjustViewBounds(true);
            GlideUtils.getInstance().displayImageAsGif(getContext(),data.getMinTemplateImage(),iv_video,data.getTemplateWidth(), data.getTemplateHeight());
        }else {
            iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_video.setAdjustViewBounds(true);
            GlideUtils.getInstance().displayImage(getContext(),data.getMinTemplateImage(),iv_video,data.getTemplateWidth(), data.getTemplateHeight());
        }

        tv_video_name.setText(data.getTemplateName());
        // The raw heat value is formatted by MathUtils before it is shown.
        tv_hot_size.setText(MathUtils.getVideoHotSize(data.getHeat()));
        // Putting the constant first makes a null tagType hide the label instead of throwing.
        tv_video_plate.setVisibility("8".equals(data.getTagType()) ? View.VISIBLE : View.GONE);
        // An isFree of 0 shows the VIP label; any other value hides it.
        tv_vip_plate.setVisibility(data.getIsFree() == 0 ? View.VISIBLE : View.GONE);

    }
}
