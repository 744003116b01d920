/*
 * Binds a template to an embedded video player and starts playback as soon as data is set. It gets
 * its context from the item view through the single-argument BaseHolder constructor.
 */
package com.normerix.holder;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.normerix.R;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.ui.widget.JzViewOutlineProvider;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class DefaultDetailHolder extends BaseHolder<TempPlateInfoEntity> implements View.OnClickListener {
    private CustJzvdStd videoplayer;
    private OSSCompleteCallback completeCallback;
    private RelativeLayout rl_loading;

    public DefaultDetailHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        videoplayer = getViewById(R.id.videoplayer);
        rl_loading = getViewById(R.id.rl_loading);
    }

    @Override
    protected void refreshView() {
        // Outline providers and outline clipping need API 21, so the player setup, the hidden
        // title and the outline clip all sit behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoplayer.setUp(data.getPlayUrl(),"");
            videoplayer.titleTextView.setVisibility(View.GONE);
            videoplayer.setOutlineProvider(new JzViewOutlineProvider(16));
            videoplayer.setClipToOutline(true);
        }
        // Clicking the start button in code begins playback on bind without a user tap, and this
        // runs on every API level.
        videoplayer.startButton.performClick();

    }


    public void setOssCompalteCallBack(OSSCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


}
