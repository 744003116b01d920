package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.normerix.R;

/**
 * JzvdStd player that reports taps through onVideoListener, and single and double taps through
 * the touch listener once one is set, and restarts playback when it finishes.
 */
public class CustJzvdStd extends JzvdStd {

    private onVideoListener listener;
    // Named in full: inside a View, OnTouchListener alone means View.OnTouchListener.
    private com.normerix.interfaces.OnTouchListener onTouchListener;
    private boolean onceClickToStop;
    private GestureDetector gestureDetector;

    private void initView() {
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
        initView();
    }

    public CustJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface onVideoListener {
        void listener();
    }

    public void setOnVideoListener(onVideoListener listener) {
        this.listener = listener;
    }

    /**
     * true: a single tap on the picture pauses a playing video and resumes a paused one.
     */
    public void setOnceClickToStop(boolean onceClickToStop) {
        this.onceClickToStop = onceClickToStop;
    }

    /**
     * Taps on the picture: a single tap calls videoClick, a double tap doubleClick.
     */
    public void setOnTouchListener(com.normerix.interfaces.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The start button toggles between playing and paused.
                    if (onceClickToStop && (state == STATE_PLAYING || state == STATE_PAUSE)) {
                        startButton.performClick();
                    }
                    if (CustJzvdStd.this.onTouchListener != null) {
                        CustJzvdStd.this.onTouchListener.videoClick();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (CustJzvdStd.this.onTouchListener != null) {
                        CustJzvdStd.this.onTouchListener.doubleClick();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on the surface container notifies, so one tap fires once. The gesture
        // detector, once a touch listener is set, tells single from double taps. Returning true
        // without calling super consumes every touch.
        if (v.getId() == R.id.surface_container) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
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
