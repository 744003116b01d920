/*
 * Plays the guidance.svga animation from assets inside a dialog and closes when touched. initView
 * runs after BaseDialog sets the layout, finds the SVGA view and starts an asynchronous parse.
 * When the parse completes, the decoded entity is wrapped in a drawable and its animation is
 * started.
 */
package com.normerix.dialog;

import android.content.Context;
import android.view.MotionEvent;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normerix.R;

public class AnimationDialog extends BaseDialog {

    private SVGAImageView svga_action;

    public AnimationDialog(Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {
        svga_action = getViewById(R.id.svga_action);

        SVGAParser parser = new SVGAParser(getContext());
        // If parsing fails, onError does nothing, so the dialog stays open with an empty view
        // until it is touched.
        parser.decodeFromAssets("guidance.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity mVideoItem) {
                SVGADrawable drawable = new SVGADrawable(mVideoItem);
                svga_action.setImageDrawable(drawable);
                svga_action.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dismisses on any touch event that reaches the dialog, then still runs the default
        // handling and returns its result.
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.animation_layout;
    }
}
