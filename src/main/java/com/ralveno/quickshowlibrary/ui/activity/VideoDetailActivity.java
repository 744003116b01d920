/*
 * Shows the result page for one made video. loadData reads the video id from the intent and
 * fetches its detail through VideoDetailUseCase. When the detail arrives, it loads the URL into
 * the player and starts playback. The views bound in createSuccessPage are what the request
 * callbacks and onClick work on. The fetched ResponseEntity is kept for the share button, while
 * the save button reads the URL back from the player's data source. Lifecycle and back-press hooks
 * pass through to Jzvd's static player controls, and OpenEvent posts on EventBus tell other
 * screens what happened here.
 */
package com.ralveno.quickshowlibrary.ui.activity;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.VideoDetailUseCase;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.base.BaseLoadDataActivity;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.dialog.ShareDialog;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.manager.DownLoadManager;
import com.ralveno.quickshowlibrary.manager.FileManager;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.ui.widget.CustJzvdStd;
import com.ralveno.quickshowlibrary.ui.widget.JzViewOutlineProvider;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private CustJzvdStd videoplayer;
    private Button btn_save;
    private String videoId;
    /**
     * Null until the detail request delivers a value; the share click checks it before building
     * its dialog.
     */
    private ResponseEntity responseEntity;
    /**
     * Visible while a download runs; onClick treats GONE as idle, and the view itself is handed to
     * DownLoadManager.
     */
    private RelativeLayout rl_loading;
    private Button btn_share;
    private TextView tv_success_title;

    @Override
    protected void loadData() {
        // The id arrives under the intent key "videoId"; an absent or empty id shows a toast and
        // finishes the activity.
        videoId = getIntent().getStringExtra("videoId");
        if (TextUtils.isEmpty(videoId)) {
            UIUtils.showToast("糟糕，制作失败了，请重新再试试吧！");
            finish();
        }
        // The success page is shown before the detail arrives, so the player and buttons are on
        // screen while loading; a failed request later swaps to the error page.
        showPageByState(PageContainer.PageState.SUCCESS);
        new VideoDetailUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
                // Kept so onClick can read the template name and frame image for sharing.
                responseEntity = value;
                // setOutlineProvider and setClipToOutline need API 21, so the 16-unit rounded
                // clipping and the player setup run only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    videoplayer.setUp(value.getVideoUrl(), value.getTemplateName());
                    videoplayer.titleTextView.setVisibility(View.GONE);
                    videoplayer.setOutlineProvider(new JzViewOutlineProvider(16.0F));
                    videoplayer.setClipToOutline(true);
                }
                // Simulates a tap on the start button so playback begins without user action.
                videoplayer.startButton.performClick();
            }

            @Override
            public void onError(Throwable e) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        }, VideoDetailUseCase.Params.getParams(videoId));
        // The page-view log is sent on every loadData call, without waiting for the request
        // result.
        LogReportManager.getInstance().reportLog("changePV", "", new LogEntity("制作结果页pv", SPUtils.getPhone(""), "", "", ""));
        // Index -1 with operate type 3 is broadcast to EventBus subscribers; CollectFragment
        // reacts only to type 4, so it ignores this post.
        OpenEvent openEvent = new OpenEvent();
        openEvent.setIndex(-1);
        openEvent.setOperateType(3);
        EventBus.getDefault().post(openEvent);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected View createSuccessPage() {
        // The fields assigned here are the ones loadData's callbacks and onClick use.
        View success = View.inflate(this, R.layout.video_detail_activity, null);
        videoplayer = success.findViewById(R.id.videoplayer);
        btn_save = success.findViewById(R.id.btn_save);
        rl_loading = success.findViewById(R.id.rl_loading);
        btn_share = success.findViewById(R.id.btn_share);
        tv_success_title = success.findViewById(R.id.tv_success_title);
        // iv_left comes from the base activity; here it becomes a back arrow that closes the page.
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener((l) -> {
            finish();
        });
        btn_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        tv_success_title.setOnClickListener(this);
        SpannableString successTitle = new SpannableString("视频制作完成，已保存至【我的视频】");
        // Both spans cover characters 11 to 16 of the 17-character string, the bracketed tail, so
        // the color and the click area match exactly.
        successTitle.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.menu_sel)), 11, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        successTitle.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the bracketed tail posts page index 2 with operate type 5 and closes
                // this page; HomePageFragment's "more" link uses the same shape with page index 1.
                OpenEvent openEvent = new OpenEvent();
                openEvent.setPageIndex(2);
                openEvent.setOperateType(5);
                EventBus.getDefault().post(openEvent);
                finish();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline, so only the color span marks the clickable
                // text.
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tv_success_title.setMovementMethod(LinkMovementMethod.getInstance());
        tv_success_title.setText(successTitle);
        return success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The download starts only while rl_loading is GONE, so that view's visibility
                // serves as the in-progress flag. rl_loading is also handed to the download. Before
                // the detail has set up the player there is nothing to save.
                if (rl_loading.getVisibility() == View.GONE && videoplayer.jzDataSource != null) {
                    DownLoadManager.getInstance().downLoadVideo(videoplayer.jzDataSource.getCurrentUrl().toString(),
                            FileManager.getInstance().getDownloadPath(), videoplayer.jzDataSource.title, rl_loading);
                    LogReportManager.getInstance().reportLog("savevideoclick", "", new LogEntity("保存到手机", SPUtils.getPhone(""), "", "", videoId));
                }
                break;
            case R.id.btn_share:
                // The share text and thumbnail come from the detail, so a click before it arrives
                // does nothing.
                if (responseEntity == null) {
                    break;
                }
                ShareDialog shareDialog = new ShareDialog(this, "https://share.example/moments/shareout.html?source=ktx&videoId=" + videoId,
                        responseEntity.getTemplateName(), getString(R.string.default_share_context), responseEntity.getFrameImage()
                        , "");
                shareDialog.show();
                LogReportManager.getInstance().reportLog("shareclickinchange", "", new LogEntity("分享给好友点击", SPUtils.getPhone(""), "", "", videoId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the current Jzvd player in step with the activity lifecycle.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player, so nothing keeps playing once this page is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the press itself, the activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
