package com.normerix.adapter;

import android.app.Activity;
import android.view.View;

import com.normerix.ApplicationContext;
import com.normerix.R;
import com.normerix.event.PlayEvent;
import com.normerix.event.RxBus;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.util.UIUtils;
import com.zhpan.bannerview.holder.ViewHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.disposables.Disposable;

/**
 * Banner page holder that binds one template's video and cover, and starts it when a PlayEvent
 * carries this page's position.
 */
public class NetViewHolder implements ViewHolder<TempPlateInfoEntity> {
    private Activity mActivity;

    public NetViewHolder(Activity mActivity){
        this.mActivity = mActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ultra_item;
    }

    @Override
    public void onBind(View view, TempPlateInfoEntity data, int position, int size) {
        CustJzvdStd videoplayer = view.findViewById(R.id.videoplayer);
        // The player gets the proxied form of the video URL, not the raw one.
        String proxyUrl = ApplicationContext.getProxy(mActivity).getProxyUrl(data.getVideoUrl());
        videoplayer.setUp(proxyUrl, "");
        GlideUtils.displayImage(UIUtils.getContext(), data.getTemplateImage(), videoplayer.thumbImageView);
        // Only the holder whose bound position equals the event position reacts, and it starts
        // playback by clicking the player's own start button. Each page gets a new holder and
        // view, so the subscription ends when the page's view leaves the banner.
        Disposable disposable = RxBus.getInstance().toObservable(PlayEvent.class).subscribe(playEvent -> {
            if (position==playEvent.getPosition()){
                videoplayer.startButton.performClick();
            }
        });
        disposeOnDetach(view, disposable);
    }

    /**
     * Disposes a page's subscription when the page's view leaves the banner.
     */
    static void disposeOnDetach(View view, Disposable disposable) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disposable.dispose();
            }
        });
    }
}
