/*
 * Lets the user pick a video for a template, previews it, and turns a chosen segment into a
 * cropped clip. setMatisseCallBack receives the picked path, starts playback and calls
 * getFrameImage. getFrameImage reads the video's size and length into mExtractVideoInfoUtil and
 * starts a worker thread whose frames reach the horizontal strip through FrameHandler. When the
 * strip stops scrolling, scrollPosition becomes the selected start second and playback seeks
 * there. Clicking btn_add builds an ffmpeg command from scrollPosition, the template's duration
 * and the player's zoom and pan, runs it on editThread, and hands the output path to
 * executeListener. The crop getters read mExtractVideoInfoUtil, so a video must have gone through
 * getFrameImage first.
 */
package com.normerix.holder;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.interfaces.ExecuteListener;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.widget.MaskedView;
import com.normerix.ui.widget.VideoEditSelView;
import com.normerix.ui.widget.VideoEditView;
import com.normerix.ui.widget.VideoView;
import com.normerix.ui.widget.listview.FrameListView;
import com.normerix.util.ActivityCollection;
import com.normerix.util.EditSpacingItemDecoration;
import com.normerix.util.ExtractFrameWorkThread;
import com.normerix.util.ExtractVideoInfoUtil;
import com.normerix.util.PictureUtils;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.normerix.util.VideoFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.solmerex.ae_video_android.AeVideoUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频模板详情
 *
 */

public class VideoTempPlateHolder extends BaseHolder<TempPlateInfoEntity> implements View.OnClickListener {
    /**
     * 视频提取帧输出文件夹路径
     */
    private final String outputFileDirPath = FileManager.getInstance().getFrameImagePath();
    /**
     * Left edge of editSelView, used as the strip's leading spacing and added to the scroll
     * distance so the selected item is measured from the selection box rather than from the
     * strip's edge.
     */
    private  int space;
    private FrameListView rl_frame_image;
    private VideoView test_player;
    private VideoEditView jz_player;
    private TextView btn_add;
    private PagerSnapHelper pagerSnapHelper;
    private VideoEditSelView editSelView;
    private LinearLayoutManager linearLayoutManager;
    private ImageView iv_add_video;
    private TextView tv_image_size;
    /**
     * 视频获取帧
     */
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private MaskedView masked;
    /**
     * 视频地址
     */
    private String sourcePath = "";
    private ExecuteListener executeListener;
    private LoadingDialog loadingDialog;
    /**
     * Paths of the current video's extracted frames in arrival order; cleared at each new
     * extraction and handed whole to the strip after every frame.
     */
    private List<String> list = new ArrayList<>();
    /**
     * 提取视频帧控制线程
     */
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    /**
     * Receives the frames of the current extraction; messages of an earlier one are dropped.
     */
    private FrameHandler mFrameHandler;
    /**
     * 滑动到的位置（以图片宽度为单位）
     */
    private float scrollPosition;
    /**
     * 每个图片所占宽度
     */
    float itemWidth;

    public void setExecuteListener(ExecuteListener executeListener) {
        this.executeListener = executeListener;
    }

    public VideoTempPlateHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        LogReportManager.getInstance().reportLog("editVideoPV", "",
                new LogEntity("视频裁剪pv", UserManager.getInstance().getPhone(), ""));
        jz_player = getViewById(R.id.jz_player);
        editSelView = getViewById(R.id.editSelView);
        rl_frame_image = getViewById(R.id.rl_frame_image);
        btn_add = getViewById(R.id.btn_add);
        iv_add_video = getViewById(R.id.iv_add_video);
        tv_image_size = getViewById(R.id.tv_image_size);
        masked = getViewById(R.id.masked);
        test_player = getViewById(R.id.test_player);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_frame_image.setLayoutManager(linearLayoutManager);
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rl_frame_image);
        btn_add.setOnClickListener(this);
        iv_add_video.setOnClickListener(this);
        editSelView.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the selection animation ends, playback jumps back to the selected start
                // second and the animation restarts with the template's seconds times 1000 as its
                // duration, so the preview loops over the chosen segment. getVideoMaterial must be
                // an integer string or parseInt throws.
                test_player.seekTo(Math.round(scrollPosition) * 1000);
                editSelView.setAnimatorDuration(Integer.parseInt(data.getVideoMaterial()) * 1000);
                editSelView.star();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        rl_frame_image.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The seek and snap run only once a fling or drag has fully stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // getScrollXDistance is evaluated before the division and refreshes itemWidth,
                    // so the divisor is current. Example: items 100 px wide, first visible item 3
                    // with left -40, space 60: (340 + 60) / 100 = 4.0, so playback seeks to 4000
                    // and the strip snaps to item 4.
                    scrollPosition = (getScrollXDistance() + space) / itemWidth;
                    test_player.seekTo(Math.round(scrollPosition) * 1000);
                    rl_frame_image.scrollToPosition(Math.round(scrollPosition));
                    editSelView.star();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private float getScrollXDistance() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) rl_frame_image.getLayoutManager());
        // Total horizontal scroll is taken as the width of every item before the first visible one
        // minus that item's left offset, which holds while all items share the first visible one's
        // width; that width is also stored in itemWidth.
        int position = layoutManager.findFirstVisibleItemPosition();

        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        itemWidth = firstVisiableChildView.getWidth();
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }

    @Override
    protected void refreshView() {
        // Binding opens the video picker straight away with request code 24, whose result comes
        // back through setMatisseCallBack.
        selectImage(data.getMaxNum(), 24);
        rl_frame_image.setImageSize(Integer.parseInt(data.getVideoMaterial()));
        SpannableString videoHint = new SpannableString("请选择视频区域" + data.getVideoMaterial() + "s");
        ForegroundColorSpan protocol = new ForegroundColorSpan(UIUtils.getCoclor(R.color.protocol));
        // The span starts at index 7, the length of the fixed prompt, so only the seconds value
        // and its "s" are colored; for material "15" that is characters 7 to 9.
        videoHint.setSpan(protocol, 7, videoHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_image_size.setText(videoHint);
        // A landscape template uses HORIZONTALMASKED; square and portrait templates use
        // VERTICALMASKED.
        masked.setMaskedType(data.getTemplateWidth() > data.getTemplateHeight() ? MaskedView.HORIZONTALMASKED : MaskedView.VERTICALMASKED);
    }

    /**
     * 获取视频bitmap
     */
    private void getFrameImage() {

        // Earlier frames are cleared so the strip shows only the new video's frames.
        if (this.list != null) {
            this.list.clear();
        }
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(sourcePath);
        masked.setVideoInfo(mExtractVideoInfoUtil.getVideoWidth(), mExtractVideoInfoUtil.getVideoHeight());
        long endPosition = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
        // post defers reading editSelView's left edge until it has been laid out; the decoration
        // is added only when none exists, so a later video keeps the first video's spacing and
        // second count.
        editSelView.post(new Runnable() {
            @Override
            public void run() {
                if (rl_frame_image.getItemDecorationCount() == 0) {
                    space = editSelView.getLeft();
                    rl_frame_image.addItemDecoration(new EditSpacingItemDecoration(space, (int) endPosition / 1000));
                }
            }
        });
        //提取帧数
        int frame = (int) (endPosition / 1000);
        // An earlier video's extraction is stopped, so its frames do not join this strip.
        if (mExtractFrameWorkThread != null) {
            mExtractFrameWorkThread.interrupt();
        }
        // A new handler per extraction lets FrameHandler drop late messages from the interrupted
        // thread, since it compares itself with mFrameHandler.
        mFrameHandler = new FrameHandler(VideoTempPlateHolder.this);
        // Extraction covers 0 to endPosition and asks for one frame per 1000 units of length, the
        // same step the seek calls use per strip item.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(mFrameHandler, sourcePath, outputFileDirPath, 0, endPosition, frame);
        mExtractFrameWorkThread.start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add_video) {
            LogReportManager.getInstance().reportLog("addVideoClick", "",
                    new LogEntity("添加视频按钮点击次数", UserManager.getInstance().getPhone(), ""));
            selectImage(data.getMaxNum(), 24);
        } else if (id == R.id.btn_add) {
            // The generate branch stops with a toast if the file is missing, which includes the
            // empty default path, and sends a logged-out user to LoginActivity before any work
            // starts.
            File file = new File(sourcePath);
            if (!file.exists()) {
                UIUtils.showToast("视频素材不存在或者已损坏，换一个视频素材试试吧");
                return;
            }
            if (!UserManager.getInstance().isLogin()) {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            LogReportManager.getInstance().reportLog("generateClick", "",
                    new LogEntity("立即生成按钮点击", SPUtils.getPhone(""), "", data.getTemplateName(), data.getId() + ""));
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new LoadingDialog(getContext());
                    loadingDialog.show();
                }
            });
            // The output file is named by the current time in milliseconds inside the video
            // folder.
            String outputPath = FileManager.getInstance().getVideoPath() + System.currentTimeMillis() + ".mp4";
            // Index 2 holds the start second, 4 the duration, 8 the filter and 9 the output path,
            // which editThread reads back. The filter scales the frame by the player's zoom, then
            // crops to the template-bounded size at getCropView's offset. Example: 1280x720 at
            // zoom 1.5 gives "scale=1920.0:1080.0".
            String[] commands = {"ffmpeg", "-ss", "" + Math.round(scrollPosition), "-t", data.getVideoMaterial(), "-i", sourcePath,
                    "-vf",
                    "scale=" + getCropWidth()*test_player.getScaleValue() + ":" + getCropHeight()*test_player.getScaleValue()
                            + ",crop=" + getCropWidthAndHeight(data.getTemplateWidth(), data.getTemplateHeight()) + ":" + getCropView(),
                    outputPath};
            // ffmpeg runs on editThread so the UI thread is not blocked; loadingDialog stays up
            // until that thread finishes.
            new editThread(commands).start();
        }
    }
    /**
     *  变焦裁剪宽度
     */
    private int getCropWidth() {
        // Source video's pixel width as read in getFrameImage; multiplied by the zoom, it becomes
        // the scale filter's width.
        return mExtractVideoInfoUtil.getVideoWidth();
    }

    private int getCropHeight() {
        return mExtractVideoInfoUtil.getVideoHeight();
    }

    private float getScaleHeight() {
        return mExtractVideoInfoUtil.getVideoHeight();
    }

    private float getScaleWidth() {
        return mExtractVideoInfoUtil.getVideoWidth();
    }

    /**
     *  是否是横屏模版
     */
    public boolean isHorizontalTempPlate() {
        // Square templates count as not horizontal.
        return data.getTemplateWidth() > data.getTemplateHeight();
    }

    private void selectImage(int count, int requestCode) {
        // The picker offers only videos, at most count of them, filtered by VideoFilter with the
        // template's seconds and locked to portrait; its result reaches the current activity under
        // requestCode.
        Matisse.from(ActivityCollection.getInstance().getCurrentActivity())
                .choose(MimeType.ofVideo(), false)
                .countable(true)
                .capture(false)
                .maxSelectable(count)
                .addFilter(new VideoFilter(Integer.parseInt(data.getVideoMaterial())))
                .gridExpectedSize(getContext().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(requestCode);

    }

    /**
     * 图片视频选择回调
     */
    public void setMatisseCallBack(int resultCode, int requestCode, List<String> list) {
        // Only a successful result with code 24 or 25 loads the video; any other result code only
        // stores the first path, with no playback or frame extraction. list must hold at least one
        // path or get(0) throws.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 24 || requestCode == 25) {
                sourcePath = list.get(0).trim();
                // A path that is blank after trimming stops here before the player or extractor
                // sees it.
                if (TextUtils.isEmpty(sourcePath)) return;
                test_player.setVideoPath(sourcePath);
                test_player.start();
                editSelView.star();
                getFrameImage();
            }
        } else {
            sourcePath = list.get(0).trim();
        }

    }

    /**
     * 视频制作线程
     */
    private class editThread extends Thread {
        private String[] commands;

        public editThread(String[] commands) {
            this.commands = commands;
        }

        @Override
        public void run() {
            super.run();
            // A return of 0 counts as success; any other value shows the failure toast. Both
            // branches dismiss the dialog from this worker thread.
            if (AeVideoUtils.getInstance().excutendFfmpegTool(commands) == 0) {
                loadingDialog.dismiss();
                if (executeListener != null) {
                    List<String> outputPaths = new ArrayList<>();
                    // Index 9 is the output path placed there in onClick.
                    outputPaths.add(commands[9]);
                    executeListener.executeAeVideo(outputPaths);
                    // The extracted frame folder is deleted only on success, and only when a
                    // listener is set.
                    PictureUtils.deleteFile(new File(outputFileDirPath));
                }
            } else {
                loadingDialog.dismiss();
                UIUtils.showToast("视频制作失败，换一个素材试试吧");
            }
        }
    }

    /**
     * 视频提取帧
     */
    private static class FrameHandler extends Handler {
        /**
         * The weak reference keeps pending frame messages from holding the holder in memory; once
         * it is collected, handleMessage returns.
         */
        private final WeakReference<VideoTempPlateHolder> mHolder;

        private FrameHandler(VideoTempPlateHolder holder) {
            mHolder = new WeakReference<VideoTempPlateHolder>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoTempPlateHolder holder = mHolder.get();
            if (holder == null || holder.mFrameHandler != this) {
                return;
            }
            if (holder.getContext() != null) {
                switch (msg.what) {
                    case 0:
                        // Message 0 carries a frame path in obj, and the whole list is passed to
                        // the strip again after each frame; other what values are ignored.
                        holder.list.add(msg.obj.toString());
                        holder.rl_frame_image.setData(holder.list);
                        break;

                }
            }
        }
    }


    public void onPause() {
        test_player.pause();
    }

    public void onResume() {
        // Playback resumes only when sourcePath names an existing file, so the empty path set
        // before any pick leaves the player alone.
        if (new File(sourcePath).exists()) {
            editSelView.star();
            test_player.start();
        }
    }

    /**
     * 获得宽度压缩比
     */
    public float getRatioWidth() {
        // Source pixels per mask pixel horizontally: a 1920 px video in a 960 px mask gives 2.0.
        // masked must be laid out first.
        int maskedWidth = masked.getWidth();
        return mExtractVideoInfoUtil.getVideoWidth() / (float) maskedWidth;
    }

    /**
     * 获得高度压缩比
     */
    public float getRatioHeight() {
        int maskedHeight = masked.getHeight();
        return mExtractVideoInfoUtil.getVideoHeight() / (float) maskedHeight;
    }

    /**
     * 剪切宽度和高度
     */
    public String getCropWidthAndHeight(int templateWidth, int templateHeight) {
        // Returns "width:height" as the first two fields of the crop filter.
        return getCropWidth(templateWidth) + ":" + getCropHeight(templateHeight);
    }

    private int getCropWidth(int templateWidth) {
        // The crop width is the zoomed video width capped at the template width and truncated to
        // int: 1280 at zoom 1.5 is 1920, capped to a 1080 template, while zoom 0.5 gives 640.
        if (mExtractVideoInfoUtil.getVideoWidth()*test_player.getScaleValue() > templateWidth) {
            return templateWidth;
        }
        return (int) (mExtractVideoInfoUtil.getVideoWidth()*test_player.getScaleValue());
    }

    private int getCropHeight(int templateHeight) {
        if (mExtractVideoInfoUtil.getVideoHeight()*test_player.getScaleValue() > templateHeight) {
            return templateHeight;
        }
        return (int) (mExtractVideoInfoUtil.getVideoHeight()*test_player.getScaleValue());
    }

    /**
     * 剪切开始宽度和高度
     */
    public String getCropView() {
        // off is half the gap between the player's width and the video's width. At any zoom other
        // than 1, the x offset is mask left plus pan plus off, divided by getRatioWidth and
        // multiplied by the zoom, and y is mask top plus pan times the zoom. At zoom 1 only the
        // pan values are used.
        int off = (test_player.getWidth() - mExtractVideoInfoUtil.getVideoWidth()) / 2;
        if (test_player.getScaleValue() != 1) {
            return ((masked.getMaskedLeft() + test_player.getTranslationValueX() + off) / getRatioWidth() * test_player.getScaleValue()) + ":" + (masked.getMaskedTop() + test_player.getTranslationValueY()) * test_player.getScaleValue();
        } else {
            return test_player.getTranslationValueX() + ":" + test_player.getTranslationValueY();
        }
    }
}
