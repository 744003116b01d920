/*
 * Shows a help page with a tutorial video that starts playing once the page is built, a button
 * that copies a fixed number to the clipboard, and an underlined blue link that opens the privacy
 * policy in ProtocolActivity. loadData goes straight to the success state with no fetch, so
 * createSuccessPage builds the whole page. The lifecycle overrides pause, resume and release the
 * video player along with the activity.
 */
package com.ralveno.quickshowlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.base.BaseLoadDataActivity;
import com.ralveno.quickshowlibrary.ui.widget.CustJzvdStd;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Description:帮助界面
 */
public class HelpActivity extends BaseLoadDataActivity {

    private CustJzvdStd videoplayer;
    private TextView tv_copy;
    private TextView tv_look;

    @Override
    protected void loadData() {

        // Nothing is fetched, so the page never passes through a loading or error state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {

        View view = View.inflate(this, R.layout.help_activity, null);

        videoplayer = getViewById(view, R.id.videoplayer);
        tv_copy = getViewById(view, R.id.tv_copy);
        tv_look = getViewById(view, R.id.tv_look);

        // iv_left is inherited from the base activity and serves here as a back button.
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());

        videoplayer.setUp("https://video.example/video/0/E4XLXYXNpJX40.mp4", "");
        tv_copy.setOnClickListener(v -> {
            SPUtils.copyToClipboard(this, "100000000");
            UIUtils.showToast("复制成功,快去申请加入吧!");
        });

        // Playback begins as soon as the page is created, without a tap.
        videoplayer.startVideo();

        SpannableString spannableString = new SpannableString("点击查看");
        // Both spans run from 0 to the text length, so the whole label is underlined and blue.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//下划线
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_look.setText(spannableString);
        tv_look.setOnClickListener(v -> {
            Intent intent = new Intent(this, ProtocolActivity.class);
            intent.putExtra("title", "快特效隐私协议");
            intent.putExtra("url", "https://app.example/privacyPolicy.html");
            startActivity(intent);
        });

        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the playback that onPause paused.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the activity is in the background.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player so that no video keeps running after the activity is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {

        // When the player has handled back itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
