/*
 * Shows one generated video, fetched by the videoId extra, and lets the user play, download, share
 * and rename it. loadData shows the success page and then requests the video detail. The detail's
 * onNext fills the views that createSuccessPage bound, keeps the response for sharing, and starts
 * playback. Renaming swaps the title text for an edit field; a send saves the new title on the
 * server and posts an OpenEvent on EventBus. Pause, resume, destroy and back presses are forwarded
 * to the player library's static methods.
 */
package com.ralveno.quickshowlibrary.ui.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.UpdataUsecase;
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
import com.ralveno.quickshowlibrary.util.GlideUtils;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class UseVideoDetailActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private CustJzvdStd videoplayer;
    private String videoId;
    private ImageView iv_down, iv_edit;
    private RelativeLayout rl_loading;
    /**
     * Null until the detail request delivers; the share button reads it.
     */
    private ResponseEntity responseEntity;
    private Button btn_star;
    /**
     * Shown alternately with et_edit_title: one is visible while the other is gone.
     */
    TextView tv_title;
    EditText et_edit_title;

    @Override
    protected void loadData() {
        videoId = getIntent().getStringExtra("videoId");
        // The success page is shown before the request, so onNext writes into views that already
        // exist.
        showPageByState(PageContainer.PageState.SUCCESS);
        new VideoDetailUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                UseVideoDetailActivity.this.responseEntity = responseEntity;
                // Player setup, rounded outline clipping and thumbnail happen only on Lollipop and
                // later. On older versions only the title is set and start is clicked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    videoplayer.setUp(responseEntity.getVideoUrl(), responseEntity.getTemplateName());
                    videoplayer.titleTextView.setVisibility(View.GONE);
                    // Clips the player to a rounded outline of radius 16.
                    videoplayer.setOutlineProvider(new JzViewOutlineProvider(16.0f));
                    GlideUtils.displayImage(UseVideoDetailActivity.this, responseEntity.getFrameImage(), videoplayer.thumbImageView);
                    videoplayer.setClipToOutline(true);
                }
                tv_title.setText(responseEntity.getTemplateName());
                // Simulates a tap on the start button so playback begins without user input.
                videoplayer.startButton.performClick();
            }

            @Override
            public void onError(Throwable e) {
                // reloadData calls loadData again, so retrying from the error page repeats the
                // whole request.
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        }, VideoDetailUseCase.Params.getParams(videoId));
    }


    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.holder_video_detail, null);

        videoplayer = view.findViewById(R.id.videoplayer);
        iv_down = view.findViewById(R.id.iv_down);
        rl_loading = view.findViewById(R.id.rl_loading);
        btn_star = view.findViewById(R.id.btn_star);
        tv_title = view.findViewById(R.id.tv_title);
        iv_edit = view.findViewById(R.id.iv_edit);
        et_edit_title = view.findViewById(R.id.et_edit_title);

        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        iv_down.setOnClickListener(this);
        btn_star.setOnClickListener(this);
        iv_edit.setOnClickListener(this);

        // Reacts to the keyboard's send action or an Enter key event.
        et_edit_title.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String title = et_edit_title.getText().toString();
                // An empty title makes no request and just restores the title text.
                if (!TextUtils.isEmpty(title)) {
                    new UpdataUsecase().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            tv_title.setVisibility(View.VISIBLE);
                            et_edit_title.setVisibility(View.GONE);
                            tv_title.setText(title);
                            UIUtils.showToast("修改成功");
                            // Lets EventBus subscribers know the video's title changed.
                            OpenEvent openEvent = new OpenEvent();
                            openEvent.setIndex(-1);
                            openEvent.setOperateType(3);
                            EventBus.getDefault().post(openEvent);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }, UpdataUsecase.Params.getParams(videoId, title));

                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    et_edit_title.setVisibility(View.GONE);
                }
            }
            // Returns true for every editor action, so the field consumes them all, including ones
            // that are not send or Enter.
            return true;
        });

        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_down:
                // The loading view is handed to the download. A click while it is visible, or
                // before the detail has set up the player, starts nothing.
                if (rl_loading.getVisibility() == View.GONE && videoplayer.jzDataSource != null) {
                    // Downloads from the player's current URL into the app's download directory,
                    // using the data source title.
                    DownLoadManager.getInstance().downLoadVideo(videoplayer.jzDataSource.getCurrentUrl().toString(),
                            FileManager.getInstance().getDownloadPath(), videoplayer.jzDataSource.title, rl_loading);
                    LogReportManager.getInstance().reportLog("savevideoclick", "", new LogEntity("保存到手机", SPUtils.getPhone(""), "", "", videoId));
                }
                break;
            case R.id.btn_star:
                // responseEntity is set only after the detail request delivers, and the share text
                // and thumbnail come from it, so until then a click does nothing.
                if (responseEntity == null) {
                    break;
                }
                // The share link carries videoId, and the title and thumbnail come from the loaded
                // detail.
                ShareDialog shareDialog = new ShareDialog(this, "https://share.example/moments/shareout.html?source=ktx&videoId=" + videoId, responseEntity.getTemplateName(), getString(R.string.default_share_context), responseEntity.getFrameImage(), "");
                shareDialog.show();
                LogReportManager.getInstance().reportLog("shareclickinchange", "", new LogEntity("分享给好友点击", SPUtils.getPhone(""), "", "",videoId));
                break;
            case R.id.iv_edit:
                // Enters edit mode; the editor listener above leaves it.
                tv_title.setVisibility(View.GONE);
                et_edit_title.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the activity is not in front.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the playback paused in onPause.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player the library holds once the screen is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player library reports the back press handled, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


}
