package com.ralveno.quickshowlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.ralveno.quickshowlibrary.R;

/**
 * JzvdStd player that reports taps through onVideoListener and restarts playback when it finishes.
 */
public class CustJzvdStd extends JzvdStd {

    private onVideoListener listener;

    private void test() {
        // Tapping the thumbnail notifies the listener. It does nothing when no listener is set.
        thumbImageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.listener();
            }
        });
        // Control visibilities are applied once at construction, with arguments in
        // setAllControlsVisiblity's parameter order.
        setAllControlsVisiblity(GONE,GONE,VISIBLE,VISIBLE,VISIBLE,GONE,VISIBLE);
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // The bottom progress bar is hidden as well whenever the controls are dismissed.
        bottomProgressBar.setVisibility(GONE);
    }

    public CustJzvdStd(Context context) {
        super(context);
        test();
    }

    public CustJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        test();
    }

    public interface onVideoListener {
        void listener();
    }

    public void setOnVideoListener(onVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on the surface container notifies, so one tap fires once. Returning true
        // without calling super consumes every touch.
        if (v.getId() == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null) {
                    listener.listener();
                }
            }
        }
        return true;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Restarting after completion makes the video loop.
        startVideo();
    }
}
