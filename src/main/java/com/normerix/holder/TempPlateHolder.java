/*
 * Binds a template row to a video player. Each refresh points the player at the proxy URL for the
 * entry's video, shows its thumbnail, and starts playback for position 0. It also listens on RxBus
 * for PlayEvent and starts its own player when the event's position matches the row's, so other
 * code can choose which row plays.
 */
package com.normerix.holder;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.normerix.ApplicationContext;
import com.normerix.R;
import com.normerix.event.PlayEvent;
import com.normerix.event.RxBus;
import com.normerix.interfaces.OnTouchListener;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.disposables.Disposable;

public class TempPlateHolder extends RecyclerViewBaseHolder<TempPlateInfoEntity> {

    private CustJzvdStd video_player;
    /**
     * Assigned only after the base constructor has already run initView, so it can be used from
     * refreshView onward.
     */
    private OnTouchListener onTouchListener;

    public TempPlateHolder(View contentView, Context context, OnTouchListener onTouchListener) {
        super(contentView, context);
        this.onTouchListener = onTouchListener;
    }

    @Override
    protected void initView() {
        video_player = getViewById(R.id.video_player);
    }

    @Override
    public void refreshView() {
        // data must be set before refreshing; the URL comes from the proxy that
        // ApplicationContext.getProxy returns for this context.
        String proxyUrl = ApplicationContext.getProxy(getContext()).getProxyUrl(data.getVideoUrl());
        // Below API 21 the player is left unconfigured, but the bus subscription below is still
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            video_player.setUp(proxyUrl, "");
            video_player.setOnceClickToStop(true);
            video_player.setOnTouchListener(onTouchListener);
            GlideUtils.displayImage(UIUtils.getContext(), data.getTemplateImage(), video_player.thumbImageView);
            video_player.titleTextView.setVisibility(View.GONE);
            if (position == 0) {
                // Clicking the start button is how playback begins, both here and for bus events.
                video_player.startButton.performClick();
            }
        }
        // Each bind makes a new holder on a reused row view, so the view keeps the bus
        // subscription and the one of its previous bind is disposed first.
        if (contentView.getTag() instanceof Disposable) {
            ((Disposable) contentView.getTag()).dispose();
        }
        contentView.setTag(RxBus.getInstance().toObservable(PlayEvent.class).subscribe(playEvent -> {
            // position is read when the event arrives, so a later setData with a new position
            // changes which event matches.
            if (position == playEvent.getPosition()) {
                video_player.startButton.performClick();
            }
        }));
    }
}
