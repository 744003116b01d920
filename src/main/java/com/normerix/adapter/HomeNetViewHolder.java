/*
 * Binds one page of the home banner. It sets up the video player with the template's video and
 * thumbnail, and opens the video maker when the player reports a click, logging that click. It
 * also starts playback whenever an RxBus HomePlayEvent names this page's position. The
 * subscription is handed, together with the item view, to NetViewHolder.disposeOnDetach.
 */
package com.normerix.adapter;

import android.app.Activity;
import android.view.View;

import com.zhpan.bannerview.holder.ViewHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;
import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.event.HomePlayEvent;
import com.normerix.event.RxBus;
import com.normerix.manager.LogReportManager;
import com.normerix.ui.activity.MakeVideoActivity;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;

import io.reactivex.disposables.Disposable;

public class HomeNetViewHolder implements ViewHolder<TempPlateInfoEntity> {

    private Activity mActivity;

    public HomeNetViewHolder(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onBind(View itemView, TempPlateInfoEntity bean, int position, int size) {

        CustJzvdStd jzvdStd = itemView.findViewById(R.id.videoplayer);
        jzvdStd.setUp(bean.getVideoUrl(), "");
        GlideUtils.getInstance().displayImage(UIUtils.getContext(), bean.getTemplateImage(), jzvdStd.thumbImageView);

        jzvdStd.setOnVideoListener(() -> {
            // The page position is passed as a string between the fixed arguments "31" and "1".
            MakeVideoActivity.startActivity(mActivity, "31", String.valueOf(position), "1");
            // The log entry carries the template name twice, the phone read from SPUtils with an
            // empty-string default, and the template id as a string.
            LogReportManager.getInstance().reportLog("modclick", "",
                    new LogEntity(bean.getTemplateName(), SPUtils.getPhone(""),
                            "", bean.getTemplateName(), bean.getId() + ""));
        });

        //接收主页播放
        // Each page gets a new holder and view, so the subscription ends when the page's view
        // leaves the banner.
        Disposable disposable = RxBus.getInstance().toObservable(HomePlayEvent.class).subscribe(playEvent -> {
            // Playback starts through a click on the start button, the same path a user tap takes,
            // rather than a direct start call.
            if (position == playEvent.getPosition()) {
                jzvdStd.startButton.performClick();
            }

        });
        NetViewHolder.disposeOnDetach(itemView, disposable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_video_item;
    }
}
