/*
 * Binds one list row: the title text and a rounded thumbnail with a white placeholder color.
 * Tapping the thumbnail opens VrbtActivity for that video with isVrbt set to "1".
 */
package com.normerix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.ui.activity.VrbtActivity;
import com.normerix.util.GlideUtils;
import com.ralveno.common.entity.VrbtInfoEntity;

public class VrbtHolder extends RecyclerViewBaseHolder<VrbtInfoEntity> {

    private TextView tv_vrbt_name;
    private TextView tv_check_ing;
    private TextView tv_use_in;
    private TextView tv_check_fail;
    private TextView tv_set_fail;
    private ImageView iv_frameImage;

    public VrbtHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        tv_vrbt_name = getViewById(R.id.tv_vrbt_name);
        tv_check_ing = getViewById(R.id.tv_check_ing);
        tv_use_in = getViewById(R.id.tv_use_in);
        tv_check_fail = getViewById(R.id.tv_check_fail);
        tv_set_fail = getViewById(R.id.tv_set_fail);
        iv_frameImage = getViewById(R.id.iv_frameImage);
    }

    @Override
    protected void refreshView() {
        tv_vrbt_name.setText(data.getVideoTitle());

        GlideUtils.displayRadiusImage(getContext(), data.getFrameImage(), iv_frameImage, R.color.white);

        // The click listener is set again on each bind and reads data only when clicked, so it
        // opens the item bound last.
        iv_frameImage.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), VrbtActivity.class);
            // Appending "" turns the id into a String extra whatever its type, so it is read back
            // as a String.
            intent.putExtra("videoId", data.getVideoId() + "");
            intent.putExtra("isVrbt", "1");
            getContext().startActivity(intent);
        });

    }
}
