/*
 * Tutorial page that starts a CustJzvdStd video as soon as the page is built and offers a text
 * that copies a fixed group number to the clipboard with a toast. The lifecycle overrides pass
 * control to the Jzvd player's static helpers: playback is paused in onPause, resumed in onResume,
 * and all players are released in onDestroy. Back is offered to the player first and closes the
 * screen only if the player does not handle it.
 */
package com.normerix.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 描述 :使用教程页面
 */
public class HelpActivity extends BaseLoadDataActivity {
    private CustJzvdStd videoplayer; //视频
    private TextView tv_copy; //复制qq群


    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }
    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this,false,false);
        View view = View.inflate(this, R.layout.help_activity,null);

        videoplayer = getViewById(view, R.id.videoplayer);
        tv_copy = getViewById(view, R.id.tv_copy);

        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener((v)->finish());
        videoplayer.setUp("https://video.example/video/0/E4XLXYXNpJX40.mp4", "");
        tv_copy.setOnClickListener((v)->{
            SPUtils.copyToClipboard(this,"100000001");
            UIUtils.showToast("复制成功,快去申请加入吧!");
        });
        // Playback starts right away when the page is created, without waiting for a tap.
        videoplayer.startVideo();
        return view;

    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the player has handled Back itself and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
