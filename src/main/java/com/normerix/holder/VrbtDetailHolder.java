/*
 * Shows one entity's video detail page. Binding plays its URL at once and, based on isVrtb, shows
 * either the set button or the cancel icon. The set button hands the video id and template name to
 * VrbtManager, and the back icon finishes whichever activity ActivityCollection reports as
 * current.
 */
package com.normerix.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.normerix.R;
import com.normerix.manager.VrbtManager;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.util.ActivityCollection;
import com.ralveno.common.entity.ResponseEntity;

public class VrbtDetailHolder extends BaseHolder<ResponseEntity> implements View.OnClickListener {
    private CustJzvdStd videoplayer;
    private ImageView iv_cancel_call;
    private Button btn_set_vrbt;
    private ImageView iv_back;

    public VrbtDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        videoplayer = getViewById(R.id.videoplayer);
        iv_cancel_call = getViewById(R.id.iv_cancel_call);
        btn_set_vrbt = getViewById(R.id.btn_set_vrbt);
        iv_back = getViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        btn_set_vrbt.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        videoplayer.setUp(data.getVideoUrl(),"");
        // Clicking the start button in code begins playback as soon as data is bound.
        videoplayer.startButton.performClick();
        // Only isVrtb "1" shows the set button and hides the cancel icon; any other value does the
        // reverse.
        btn_set_vrbt.setVisibility(data.getIsVrtb().equals("1")?View.VISIBLE:View.GONE);
        iv_cancel_call.setVisibility(data.getIsVrtb().equals("1")?View.GONE:View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_vrbt) {
            VrbtManager.getInstance().setVrbt(data.getVideoId(), data.getTemplateName(), getContext());
        } else if (v.getId() == R.id.iv_back) {
            ActivityCollection.getInstance().getCurrentActivity().finish();
        }
    }
}
