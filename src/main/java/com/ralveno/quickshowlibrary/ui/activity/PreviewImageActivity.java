/*
 * Lets the user review the images picked for a video template, replace one or all of them, and
 * then build a video from them. The image paths arrive in the launching intent as one bracketed,
 * comma-separated string. That string is split into list, which both the thumbnail strip and the
 * uploader read. Generate shows a progress dialog and fetches upload credentials, then uploads
 * each image on a pool thread. Meanwhile a check thread polls imagePath until enough uploads have
 * succeeded, asks the server to create the video, and opens a WebSocket keyed by the returned
 * video id. An "ok" message on that socket opens the video detail screen and closes this one.
 */
package com.ralveno.quickshowlibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.ralveno.common.api.ApiConnection;
import com.ralveno.common.entity.AccessEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.okhttp.callback.StringCallback;
import com.ralveno.common.usecase.AddUseVideoUseCase;
import com.ralveno.common.usecase.OssUploadUseCase;
import com.ralveno.common.util.GlideUtils;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.ImageAdapter;
import com.ralveno.quickshowlibrary.base.BaseLoadDataActivity;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.dialog.MakeVideoDialog;
import com.ralveno.quickshowlibrary.event.ImageEvent;
import com.ralveno.quickshowlibrary.event.RxBus;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.socket.JWebSocketClient;
import com.ralveno.quickshowlibrary.ui.widget.ItemDecoration;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.util.DataUtils;
import com.ralveno.quickshowlibrary.util.GifSizeFilter;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class PreviewImageActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private RecyclerView rl_img_list;
    private ImageView iv_preview_image;
    private Button btn_add;
    private TextView tv_image_size, tv_add_more;
    private ImageAdapter adapter;
    /**
     * Raw path string from the intent; only its outer characters are dropped before splitting.
     */
    private String imageData;
    private TempPlateInfoEntity tempPlate;
    /**
     * Split pieces of the current path string; after a batch pick (request 24) it holds the
     * picker's pieces instead.
     */
    private String[] imgData;
    private MakeVideoDialog makeVideoDialog;

    /**
     * Uploaded object keys, each followed by a comma. Upload callbacks write it and the check
     * thread reads it. It is reset at the start of each upload round and again after the create
     * request is built.
     */
    private StringBuilder imagePath = new StringBuilder();
    /**
     * Thread most recently started by runCheckThread; a failed upload interrupts it.
     */
    private Thread checkThread;

    /**
     * imageData is expected wrapped in one character on each side, e.g. "[a.jpg, b.jpg]", because
     * getPhotoAndTempPlate strips the first and last characters.
     */
    public static void startActivity(Context context, TempPlateInfoEntity tempPlate, String imageData) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("tempPlate", tempPlate);
        intent.putExtra("imageData", imageData);
        context.startActivity(intent);
    }


    /**
     * Replaced by a new pool on each ossUpload call.
     */
    private ExecutorService mFixedThreadExecutor = null;
    // The preview starts on the first slot, so a replacement picked before any tap goes there.
    private int lastPosition = 0;

    @Override
    protected void loadData() {
        // Fills tempPlate, imgData and list, which createSuccessPage and the log call below both
        // read.
        getPhotoAndTempPlate();
        showPageByState(PageContainer.PageState.SUCCESS);
        LogReportManager.getInstance().reportLog("editPV", "", new LogEntity("图片添加页uv", SPUtils.getPhone(""), "", tempPlate.getTemplateName(), tempPlate.getId() + ""));
    }

    /**
     * Working set of local image paths, shown by the adapter and uploaded by oss. Entries can keep
     * a leading space from splitting on ",", so each reader trims them.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected View createSuccessPage() {
        View successPage = View.inflate(PreviewImageActivity.this, R.layout.proview_act, null);
        initView(successPage);
        // The preview starts on the first path.
        GlideUtils.displayImage(this, imgData[0].trim(), iv_preview_image);
        // The adapter is given the template's maximum image count alongside the paths.
        adapter = new ImageAdapter(PreviewImageActivity.this, list, tempPlate.getMaxNum());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PreviewImageActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_img_list.setLayoutManager(linearLayoutManager);
        rl_img_list.addItemDecoration(new ItemDecoration(0, 0, 0, 10));
        rl_img_list.setAdapter(adapter);

        // The counts shown are the number of paths first received and the template's maximum.
        // Characters from offset 10 to the end are colored black.
        SpannableString imageSize = new SpannableString(String.format("已经添加%d张，该模板添加%d张图片效果最佳", imgData.length, tempPlate.getMaxNum()));
        imageSize.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.black)), 10, imageSize.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_image_size.setText(imageSize);

        // Needs adapter, so it runs after the adapter is created.
        addItemlistener();
        return successPage;
    }

    private void addItemlistener() {
        adapter.setOnItemClickListener((view, position) -> {
            // Remembered so that a single replacement picked later (request 25) lands in this
            // slot.
            lastPosition = position;
            RxBus.getInstance().send(new ImageEvent());
            view.setVisibility(View.VISIBLE);

            // A slot past the list end has no path, so the preview is given an empty path instead
            // of an image.
            if (position > list.size() - 1) {
                GlideUtils.displayImage(this, "", iv_preview_image);
            } else {
                GlideUtils.displayImage(this, list.get(position).trim(), iv_preview_image);
            }

        });
    }

    private void getPhotoAndTempPlate() {
        imageData = getIntent().getStringExtra("imageData");
        tempPlate = (TempPlateInfoEntity) getIntent().getSerializableExtra("tempPlate");
        // Drops the first and last characters and splits on commas. For example, "[a, b]" gives
        // "a" and " b". An input of "[]" gives one empty entry, since splitting an empty string
        // returns a single element.
        imgData = imageData.substring(1, imageData.length() - 1).split(",");
        for (int i = 0; i < imgData.length; i++) {
            list.add(imgData[i]);
        }
    }

    private void initView(View successPage) {
        iv_preview_image = getViewById(successPage, R.id.iv_preview_image);
        rl_img_list = getViewById(successPage, R.id.rl_img_list);
        btn_add = getViewById(successPage, R.id.btn_add);
        // iv_left comes from the base activity and acts as a back button here.
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        btn_add.setOnClickListener(this);
        tv_image_size = getViewById(successPage, R.id.tv_image_size);
        tv_add_more = getViewById(successPage, R.id.tv_add_more);
        tv_add_more.setOnClickListener(this);
        // Tapping the large preview opens the single-image picker.
        iv_preview_image.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh has nothing to reload on this screen.
     */
    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: //生成
                // The dialog must exist before uploading, because upload callbacks and the check
                // thread set its title and progress directly.
                showMakeLoding();
                ossUpload();
                LogReportManager.getInstance().reportLog("generateClick", "", new LogEntity("立即生成按钮点击", SPUtils.getPhone(""), "", tempPlate.getTemplateName(), tempPlate.getId() + ""));
                break;
            case R.id.iv_preview_image: //替换当前图片
                // Single image, images only, with the GIF size filter; the result comes back as
                // request 25.
                Matisse.from(PreviewImageActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(false)
                        .maxSelectable(1)
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(25);
                break;
            case R.id.tv_add_more: //添加选择图片
                LogReportManager.getInstance().reportLog("addImgClick", "", new LogEntity("批量添加图片按钮点击次数", SPUtils.getPhone(""), "", tempPlate.getTemplateName(), tempPlate.getId() + ""));
                // Up to the template's maximum count; the result comes back as request 24 and
                // replaces the whole list.
                Matisse.from(PreviewImageActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(false)
                        .maxSelectable(tempPlate.getMaxNum())
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(24);
                break;
        }
    }

    private void showMakeLoding() {
        // Each generate creates a new dialog, and every later callback uses whichever one the
        // field holds.
        makeVideoDialog = new MakeVideoDialog(this);
        makeVideoDialog.show();
    }

    private void addUseVideo() {
        // Runs on the check thread once uploads are counted. It sends the template name, the
        // comma-joined uploaded keys and the template id. On success it opens the result socket.
        new AddUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                starWebSocket(responseEntity);
                imagePath = new StringBuilder();
            }

            @Override
            public void onError(Throwable e) {
                // A failed create request closes the dialog and shows the error message.
                if (makeVideoDialog != null) {
                    makeVideoDialog.dismiss();
                }
                UIUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, AddUseVideoUseCase.Params.getParams(tempPlate.getTemplateName(), imagePath.toString(), String.valueOf(tempPlate.getId()), tempPlate.getTemplateName()));
        // Safe to clear here because the Params argument above already captured the key string
        // before execute ran.
        imagePath = new StringBuilder();
    }

    private void starWebSocket(ResponseEntity responseEntity) {
        // The dialog switches to the compositing stage while the server builds the video.
        makeVideoDialog.setTitle("视频合成中...");
        makeVideoDialog.setProgress(100);
        JWebSocketClient jWebSocketClient = new JWebSocketClient(URI.create("wss://push.example?openid=" + responseEntity.getVideoId())) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Only the exact message "ok" opens the detail screen and finishes this activity.
                // Every message is logged, as makeSuccess or makeFail.
                if (message.equals("ok")) {
                    Intent intent = new Intent(PreviewImageActivity.this, VideoDetailActivity.class);
                    intent.putExtra("videoId", responseEntity.getVideoId());
                    startActivity(intent);
                    makeVideoDialog.dismiss();
                    finish();
                }

                LogReportManager.getInstance().reportLog(message.equals("ok") ? "makeSuccess" : "makeFail", "", new LogEntity("制作结果", SPUtils.getPhone(""), "", tempPlate.getTemplateName(), tempPlate.getId() + ""));
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        };

        // Connecting starts the push channel; onMessage then reacts to the server's result.
        jWebSocketClient.connect();
    }


    public void ossUpload() {
        // The pool gets a single task per AccessEntity. That task uploads every image in turn, and
        // each AccessEntity also starts its own check thread. Paths left from a failed round are
        // dropped, so the check counts only this round's uploads.
        imagePath = new StringBuilder();
        // Twelve threads, though each credential object submits only one task.
        mFixedThreadExecutor = Executors.newFixedThreadPool(12);
        new OssUploadUseCase().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Any emitted object that is not an AccessEntity is ignored.
                if (o instanceof AccessEntity) {
                    AccessEntity accessEntity = (AccessEntity) o;
                    makeVideoDialog.setTitle("图片上传中...");
                    mFixedThreadExecutor.execute(() -> {
                        oss(accessEntity);
                    });
                    // Starts polling right away, in parallel with the uploads.
                    runCheckThread();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (makeVideoDialog != null) {
                    makeVideoDialog.dismiss();
                }
                UIUtils.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }


    public void oss(AccessEntity accessEntity) {
        // the index only advances once the pause between uploads was not interrupted
        for (int i = 0; i < list.size(); ) {
            // Object key built from the credential's directory, DataUtils.getCharAndNumr(12), a
            // literal 0 and ".jpg"; it is fixed per iteration so the callback appends the same
            // key.
            String image = accessEntity.getDir() + DataUtils.getCharAndNumr(12) + 0 + ".jpg";
            // Paths are trimmed to drop the space left by splitting on ", ".
            File file = new File(list.get(i).trim());
            // Multipart form POST carrying the credential's access id, policy and signature, and
            // asking for status 200 on success.
            OkHttpUtils.post()
                    .addFile("file", file.getName(), file)
                    .url("https://oss-bucket.example")
                    .addHeader("Authorization", ApiConnection.authorization)
                    .addParams("name", image)
                    .addParams("key", image)
                    .addParams("OSSAccessKeyId", accessEntity.getAccessid())
                    .addParams("policy", accessEntity.getPolicy())
                    .addParams("signature", accessEntity.getSignature())
                    .addParams("success_action_status", "200")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The check thread would wait for this image forever, so it is stopped
                            // and the dialog closed.
                            makeVideoDialog.dismiss();
                            checkThread.interrupt();
                            LogReportManager.getInstance().reportLog("uploadFail", "", new LogEntity("图片上传失败次数", SPUtils.getPhone(""), "", tempPlate.getTemplateName(), tempPlate.getId() + ""));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A trailing comma is added each time; the check thread's split
                            // ignores the final empty piece.
                            imagePath.append(image).append(",");
                            LogReportManager.getInstance().reportLog("uploadSuccess", "", new LogEntity("图片上传成功次数", SPUtils.getPhone(""), "", tempPlate.getTemplateName(), tempPlate.getId() + ""));
                            // Progress is set to a fixed 10 on each successful image.
                            makeVideoDialog.setProgress(10);
                        }
                    });
            try {
                // A 500 ms pause between sends. If the sleep is interrupted, the same index is
                // sent again on the next pass.
                Thread.sleep(500);
                i++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private void runCheckThread() {
        // The outer loop repeats only after an IllegalStateException; every other path breaks out.
        checkThread = new Thread(() -> {
            while (true) {
                try {
                    while (true) {
                        // Only successful uploads append to imagePath, so this waits until it
                        // holds at least list.size() entries. Trailing empty strings are
                        // dropped by split: with list.size() 3, "a,b," gives 2 and waits, while
                        // "a,b,c," gives 3 and proceeds.
                        if (TextUtils.isEmpty(imagePath.toString()) || imagePath.toString().split(",").length < list.size()) {
                            // Polls once per second until enough keys have arrived.
                            Thread.sleep(1000);
                        } else {
                            break;
                        }
                    }
                    // Every image is uploaded by this point, so the dialog moves to the template
                    // stage before the create request.
                    makeVideoDialog.setProgress(80);
                    makeVideoDialog.setTitle("模板载入中...");
                    addUseVideo();
                    break;
                } catch (InterruptedException e) {
                    UIUtils.showToast("图片上传失败");
                    e.printStackTrace();
                    break;
                } catch (IllegalStateException e) {

                }
            }
        });
        checkThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Matisse's path list turned into its "[p1, p2]" string form, then stripped of its
            // brackets below.
            String strResult = String.valueOf(Matisse.obtainPathResult(data));
            String strImgPath = strResult.substring(1, strResult.length() - 1);
            if (requestCode == 24) {
                // A batch pick replaces all paths, and the preview resets to the first new one.
                list = new ArrayList<>();
                imgData = strImgPath.split(",");
                for (int i = 0; i < imgData.length; i++) {
                    list.add(imgData[i]);
                }
                GlideUtils.displayImage(this, imgData[0].trim(), iv_preview_image);
                adapter.notifyDataSetChanged(list, lastPosition);
            } else if (requestCode == 25) {
                // When the tapped slot lies past the list end, the path is appended and that slot
                // becomes lastPosition, so no empty entry is left to upload. For example, size 2
                // and lastPosition 4 add the path at index 2.
                if (lastPosition >= list.size()) {
                    lastPosition = list.size();
                    list.add(strImgPath);
                } else {
                    // Replaces the path in the tapped slot with the single picked path.
                    list.set(lastPosition, strImgPath);
                }
                adapter.notifyDataSetChanged(list, lastPosition);
                GlideUtils.displayImage(this, strImgPath, iv_preview_image);
            }
        }
    }
}
