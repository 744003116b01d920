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
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.disposables.Disposable;

public class WallpaperDetailHolder extends RecyclerViewBaseHolder<RingEntity> {

    private CustJzvdStd video_player;
    private OnTouchListener onTouchListener;

    public WallpaperDetailHolder(View itemView, Context context, OnTouchListener onTouchListener) {
        super(itemView, context);
        this.onTouchListener = onTouchListener;
    }

    @Override
    protected void initView() {
        video_player = getViewById(R.id.video_player);
    }

    @Override
    protected void refreshView() {
        // Playback goes through the proxy URL rather than the raw play URL.
        final String proxyUrl = ApplicationContext.getProxy(getContext()).getProxyUrl(data.getPlayurl());
        // Player setup, thumbnail and the touch listener apply only on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            video_player.setUp(proxyUrl, "");
            video_player.setOnceClickToStop(true);
            video_player.setOnTouchListener(onTouchListener);
            GlideUtils.displayImage(UIUtils.getContext(), data.getPicpath(), video_player.thumbImageView);
            video_player.titleTextView.setVisibility(View.GONE);
        }
        // Starts playback when a PlayEvent names this holder's current position, which is compared
        // when the event arrives. Each bind makes a new holder on a reused row view, so the view
        // keeps the subscription and the one of its previous bind is disposed first.
        if (contentView.getTag() instanceof Disposable) {
            ((Disposable) contentView.getTag()).dispose();
        }
        contentView.setTag(RxBus.getInstance().toObservable(PlayEvent.class).subscribe(event -> {
            if (position == event.getPosition()) {
                video_player.startButton.performClick();
            }
        }));

    }
}
