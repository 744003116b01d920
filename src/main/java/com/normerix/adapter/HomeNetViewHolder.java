package com.ralveno.quickshowlibrary.adapter;

import android.app.Activity;
import android.view.View;

import com.zhpan.bannerview.holder.ViewHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.event.HomePlayEvent;
import com.ralveno.quickshowlibrary.event.RxBus;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.ui.activity.MakeVideoActivity;
import com.ralveno.quickshowlibrary.ui.widget.CustJzvdStd;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

/**
 * Banner holder for home-page videos. Tapping a video opens the make-video screen and reports a
 * "modclick" log.
 */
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
            // The banner position goes as a string, e.g. position 3 becomes "3".
            MakeVideoActivity.startActivity(mActivity, "31", String.valueOf(position), "1");
            LogReportManager.getInstance().reportLog("modclick", "",
                    new LogEntity(bean.getTemplateName(), SPUtils.getPhone(""),
                            "", bean.getTemplateName(), bean.getId() + ""));
        });

        //接收主页播放
        RxBus.getInstance().toObservable(HomePlayEvent.class).subscribe(playEvent -> {
            if (position == playEvent.getPosition()) {
                jzvdStd.startButton.performClick();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_video_item;
    }
}
