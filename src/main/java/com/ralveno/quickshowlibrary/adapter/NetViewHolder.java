/*
 * Binds one page of the template preview banner: it sets up the video player and its thumbnail and
 * starts the first page right away. After that, it starts any page whose position matches a
 * PlayEvent on RxBus. The subscription is disposed when the page's view detaches from the window.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.app.Activity;
import android.view.View;

import com.zhpan.bannerview.holder.ViewHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.event.PlayEvent;
import com.ralveno.quickshowlibrary.event.RxBus;
import com.ralveno.quickshowlibrary.ui.widget.CustJzvdStd;
import com.ralveno.quickshowlibrary.util.UIUtils;

import io.reactivex.disposables.Disposable;

public class NetViewHolder implements ViewHolder<TempPlateInfoEntity> {

    private Activity mActivity;

    public NetViewHolder(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onBind(View itemView, TempPlateInfoEntity bean, int position, int size) {

        CustJzvdStd jzvdStd = itemView.findViewById(R.id.videoplayer);
        jzvdStd.setUp(bean.getVideoUrl(), "");
        GlideUtils.getInstance().displayImage(UIUtils.getContext(), bean.getTemplateImage(), jzvdStd.thumbImageView);

        //模板预览页自动播放
        if (position == 0) {
            // Auto-play happens only for position 0, through a start-button click, so a preview
            // opened on another page gets no automatic start here.
            jzvdStd.startButton.performClick();
        }

        //接收左右滑动视频切换
        Disposable disposable = RxBus.getInstance().toObservable(PlayEvent.class).subscribe(playEvent -> {
            // Swiping to page 3 posts position 3, and only the holder bound at 3 calls startVideo;
            // all others ignore the event.
            if (position == playEvent.getPosition()) {
                jzvdStd.startVideo();
            }
        });
        // Each page gets a new holder, and its view leaves the window when the page is destroyed,
        // so the subscription ends there.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disposable.dispose();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ultra_item;
    }
}
