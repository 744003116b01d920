/*
 * Screen where the user fills a template with photos or a clip and has it rendered into a video.
 * createSuccessPage picks a video holder for tag type "8" and an image holder otherwise, and the
 * holder hands the chosen paths back through executeAeVideo. If the database has no record for the
 * template or its zip is missing, a download starts at once; its callbacks unzip the package and
 * set sourceIsPrepare, and making waits for that flag. star runs uploadImage then statMakeVideo on
 * one worker thread, which saves the result, opens the detail screen and finishes; onDestroy
 * interrupts that worker.
 */
package com.normerix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.bean.LogEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.MakeVideoDialog;
import com.normerix.event.OpenEvent;
import com.normerix.holder.ImageTempPlateHolder;
import com.normerix.holder.VideoTempPlateHolder;
import com.normerix.interfaces.ExecuteListener;
import com.normerix.interfaces.OnDownListener;
import com.normerix.interfaces.UnZipListener;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.service.OssService;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.DataUtils;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.normerix.util.ZipUtils;
import com.zhihu.matisse.Matisse;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.util.LogUtil;
import com.solmerex.ae_video_android.AeVideoUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class PreviewImageActivity extends BaseLoadDataActivity implements OnDownListener,UnZipListener,ExecuteListener{
    private FrameLayout fl_container;
    private ImageTempPlateHolder imageTempPlateHolder;
    private TempPlateInfoEntity tempPlate;
    /**
     * Holds the key of the upload in progress; it is overwritten on each loop pass, so callbacks
     * use a captured copy instead.
     */
    String image;
    /**
     * Paths handed over by executeAeVideo; both worker steps read it, so it must be set before
     * star runs.
     */
    private List<String> list;
    /**
     * Keys of successful uploads joined with a trailing comma, e.g. "k1,k2,", and saved as the
     * template's source URL.
     */
    private StringBuilder imagePath = new StringBuilder();
    private MakeVideoDialog makeVideoDialog;
    private VideoTempPlateHolder tempPlateHolder;
    private LoadingDialog loadingDialog;
    /**
     * Starts true and is cleared only by checkSourceIsDown, so a template whose package is already
     * present can start making at once.
     */
    private boolean sourceIsPrepare = true;
    private ExecutorService mFixedThreadExecutor= null;

    public static void startActivity(Context context, TempPlateInfoEntity tempPlate){
        Intent intent = new Intent(context,PreviewImageActivity.class);
        // The extra key must match the one getPhotoAndTempPlate reads.
        intent.putExtra("tempPlate",tempPlate);
        context.startActivity(intent);
    }
    @Override
    protected void loadData() {
        // Must run first: the log line below reads tempPlate, which this call takes from the
        // intent.
        getPhotoAndTempPlate();
        addLogReport("editPV",new LogEntity("图片添加页uv",SPUtils.getPhone(""),"",tempPlate.getTemplateName(),tempPlate.getId()+""));
    }

    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this,false,false);
        View view = View.inflate(this, R.layout.activity_edit_tempplate, null);
        fl_container = getViewById(view, R.id.fl_container);
        initView();
        // Tag type "8" selects the video holder; onActivityResult and statMakeVideo make the same
        // test, and only the matching holder field is non-null.
        if ("8".equals(tempPlate.getTagType())){
            View tempView = View.inflate(this, R.layout.holder_video_tempplate, null);
            tempPlateHolder = new VideoTempPlateHolder(tempView,this);
            fl_container.addView(tempView);
            tempPlateHolder.setData(tempPlate);
            tempPlateHolder.setExecuteListener(this);
        }else {
            View holderView = View.inflate(this, R.layout.proview_act, null);
            imageTempPlateHolder = new ImageTempPlateHolder(holderView, this);
            fl_container.addView(holderView);
            imageTempPlateHolder.setData(tempPlate);
            imageTempPlateHolder.setExecuteListener(this);
        }
        // Runs once the page is built, so a missing package starts downloading while the user is
        // still choosing media.
        checkSourceIsDown();
        return view;
    }

    private void initView(){
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(view->{
            finish();
        });
    }

    /**
     * 判断素材是否已经下载
     */
    private void checkSourceIsDown() {
        List<TempPlateInfoEntity> infoList = DBManager.getInstance().querySourceBuilder(tempPlate.getId());
        File file = new File(FileManager.getInstance().getSourcePath() + tempPlate.getTemplateId() + ".zip");
        // Either a missing database record or a missing zip forces a fresh download.
        if (infoList.size()==0 || !file.exists()){
            sourceIsPrepare =false;
            downLoadSourceZip();
        }
    }

    private void getPhotoAndTempPlate(){
        tempPlate = getIntent().getParcelableExtra("tempPlate");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }

    /**
     * Synchronized so two calls cannot interleave replacing the executor. The dialog is shown on
     * the main thread, and the upload finishes before making because statMakeVideo saves the
     * collected keys.
     */
    public synchronized void star(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMakeLoading();
            }
        });
        // A new single-thread executor per call; onDestroy shuts down the one held in this field.
        mFixedThreadExecutor = Executors.newSingleThreadExecutor();
        mFixedThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uploadImage();
                statMakeVideo();
            }
        });
    }

    //显示等待提示框
    private void showDownLoading(){
        makeVideoDialog = new MakeVideoDialog(this);
        makeVideoDialog.show();
    }

    /**
     * Shown while uploading and making; onDestroy dismisses it.
     */
    private void showMakeLoading(){
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * 素材未下载，通过这里下载
     */
    private void downLoadSourceZip() {
        String zipName = tempPlate.getTemplateId() + ".zip";
        // For template id 42, the remote key is "tp/42.zip" and the local file is "42.zip".
        // The listener is set first: the download reports on its own thread, and could end before
        // the next line (then the previous screen got the package).
        OssService.getInstance().setOnDownListener(this);
        OssService.getInstance().starDownSource(String.format("tp/%s",zipName), zipName);
    }

    /**
     * Each path gets a random 12-character name under app/source/video/android/. Paths ending in
     * ".mp4" keep that extension and all others become ".jpg". Each put is waited for, so every
     * uploaded key is in imagePath before statMakeVideo saves it.
     */
    public void uploadImage(){
        // Uploads run one at a time in list order.
        int i = 0;
        // 睡眠被打断时（页面已销毁）不再上传，打断标记留给 statMakeVideo
        while (i<list.size()) {
            // The check is case-sensitive, so "clip.MP4" is uploaded under a ".jpg" key.
            if (list.get(i).endsWith(".mp4")){
                image = "app/source/video/android/" + DataUtils.getCharAndNumr(12) +".mp4";
            }else {
                image = "app/source/video/android/" + DataUtils.getCharAndNumr(12) + ".jpg";
            }
            final String objectKey = image;
            // The local path is trimmed before use, so surrounding spaces in the list do not
            // matter.
            final PutObjectRequest put = OssService.getInstance().asyncPutImage(image, list.get(i).trim(),true);
            //异步调用
            OssService.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Appended from the upload callback; the key is the captured copy, not the
                    // field, which the next pass replaces.
                    imagePath.append(objectKey).append(",");
                    addLogReport("uploadSuccess",new LogEntity("图片上传成功次数",SPUtils.getPhone(""),"",tempPlate.getTemplateName(),tempPlate.getId()+""));
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // A failed upload is only logged: its key never enters imagePath and the loop
                    // goes on with the next file.
                    addLogReport("uploadFail",new LogEntity("图片上传成功次数",SPUtils.getPhone(""),"",tempPlate.getTemplateName(),tempPlate.getId()+""));
                }
            }).waitUntilFinished();
            try {
                // Waits 100 ms between puts. If the sleep is cut short, the exception clears
                // the interrupt flag, so it is set again and the loop ends.
                Thread.sleep(100);
                i++;
                if (Thread.currentThread().isInterrupted()) {
                    break;//注意是中断循环体，把业务逻辑代码等待执行的不再执行就行了，不影响线程内其它代码执行！
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video holder is told only about successful picks.
        if ("8".equals(tempPlate.getTagType())){
            if (resultCode==RESULT_OK){
                tempPlateHolder.setMatisseCallBack(resultCode,requestCode, Matisse.obtainPathResult(data));
            }
        }else {
            if (resultCode==RESULT_OK){
                imageTempPlateHolder.matisseCallBack(resultCode,requestCode, Matisse.obtainPathResult(data));
            }else {
                // The image holder is also told about a cancelled pick, with null paths.
                imageTempPlateHolder.matisseCallBack(resultCode,requestCode,null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the window goes away.
        if (makeVideoDialog!=null){
            makeVideoDialog.dismiss();
        }

        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
        super.onDestroy();
        OssService.getInstance().shutdown();
        if (mFixedThreadExecutor!=null){
            // shutdownNow interrupts the worker, so uploadImage stops at its next sleep and
            // statMakeVideo returns after the native call without saving.
            mFixedThreadExecutor.shutdownNow();
        }

    }

    /**
     * 下载进度监听
     */
    @Override
    public void inProgress(float progress, long total, int id) {
        // The dialog exists only after executeAeVideo ran while the source was missing. progress
        // is a fraction, e.g. 0.37 shows 37, and the cast truncates, so 0.999 shows 99. The
        // download reports on its own thread, so the dialog is updated on the main thread.
        runOnUiThread(() -> {
            if (makeVideoDialog!=null) {
                makeVideoDialog.setTitle("素材资源下载中...");
                makeVideoDialog.setProgress((int) (progress * 100));
            }
        });
    }

    @Override
    public void onComplete(String path, String fileName) {
        // Saving the record lets checkSourceIsDown skip the download next time. sourceIsPrepare is
        // set only once unzipping ends.
        DBManager.getInstance().insertOrReplace(tempPlate);
        runOnUiThread(() -> {
            if (makeVideoDialog!=null){
                makeVideoDialog.setProgress(100);
                makeVideoDialog.setTitle("素材资源解压中...");
            }
        });
        ZipUtils.getInstance().setZipListener(this);
        // Unpacks into the source directory under the template id, e.g. ".../42" for template id
        // 42.
        ZipUtils.getInstance().UnZipFolder(path, FileManager.getInstance().getSourcePath()+tempPlate.getTemplateId());
    }

    @Override
    public void onComplete() {
        // The flag alone lets a later executeAeVideo start at once. A showing dialog means the
        // user already asked to make, so making starts here before the dialog is dismissed.
        sourceIsPrepare = true;
        if (makeVideoDialog!=null && makeVideoDialog.isShowing()){
            star();
        }
        if (makeVideoDialog!=null){
            makeVideoDialog.dismiss();
        }
    }

    @Override
    public void onError(String msg) {
        // On a reported error the dialog is closed and sourceIsPrepare stays false, so a later
        // make request shows the download dialog again.
        if (makeVideoDialog!=null){
            makeVideoDialog.dismiss();
        }
        UIUtils.showToast("资源已损坏，换一个模板试试吧");
    }

    private void addLogReport(String event,LogEntity logEntity){
        LogReportManager.getInstance().reportLog(event, "", logEntity);
    }

    /**
     * 制作视频，并把生成的视频存入数据库
     */
    private void statMakeVideo() {
        // Points the renderer at the source directory where the packages were unzipped.
        AeVideoUtils.getInstance().initPath(FileManager.getInstance().getSourcePath());

        // The file name is template name plus current millis, e.g. "Spring123.mp4" for name
        // "Spring" at millis 123.
        String outputPath = FileManager.getInstance().getNativeMake() + tempPlate.getTemplateName() + System.currentTimeMillis() + ".mp4";
        int result;
        if (!"8".equals(tempPlate.getTagType())){
            // Image templates pass every picked path and its count.
            String[] paths = new String[list.size()];
            list.toArray(paths);
            result = AeVideoUtils.getInstance().starMakeVideo(paths, paths.length, outputPath, tempPlate.getTemplateId(),"","");
        }else {
            // Video templates pass no images and give the first picked path as the last argument.
            result = AeVideoUtils.getInstance().starMakeVideo(new String[]{},0,outputPath, tempPlate.getTemplateId(),"",list.get(0));
        }
        // Checked after the native call: an interrupt from onDestroy skips saving and navigation.
        if (Thread.currentThread().isInterrupted()) {
            LogUtil.e("gbf","任务终止");
            return;
        }
        // Only a result of 0 counts as success; any other value takes the failure branch.
        if (result==0) {
            addHeat(tempPlate.getId()+"");
            tempPlate.setPlayUrl(outputPath);
            tempPlate.setSourceUrl(imagePath.toString());
            tempPlate.setPhone(UserManager.getInstance().getPhone());
            // The thumbnail is named by template id, so each make of the same template writes the
            // same file.
            AeVideoUtils.getInstance().getVideoThumb(outputPath, FileManager.getInstance().getNativeMake() + tempPlate.getTemplateId() + ".jpg");
            tempPlate.setFrameImage(FileManager.getInstance().getNativeMake() + tempPlate.getTemplateId() + ".jpg");
            tempPlate.setFlag(1);
            // Replaces the stored record with the made video, flagged 1 and tied to the current
            // user's phone.
            DBManager.getInstance().insertOrReplace(tempPlate);
            AeVideoUtils.getInstance().relase();
            OpenEvent event = new OpenEvent();
            event.setIndex(-1);
            event.setOperateType(7);
            EventBus.getDefault().post(event);
            tempPlate.setIsCreate(true);
            // Started from the worker thread; the activity then finishes, so the user lands on the
            // detail screen.
            UseVideoDetailActivity.startActivity(PreviewImageActivity.this,tempPlate);
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PreviewImageActivity.this,"视频制作完成，已保存到【我的作品】",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP,0,50);
                    toast.show();
                }
            });
            addLogReport("makeSuccess",new LogEntity("制作结果",SPUtils.getPhone(""),"",tempPlate.getTemplateName(),tempPlate.getId()+""));
            addLogReport("changePV",new LogEntity("制作结果页pv",SPUtils.getPhone(""),"","",""));
            finish();
        }else {
            UIUtils.showToast("视频制作失败");
            addLogReport("makeFail",new LogEntity("制作结果",SPUtils.getPhone(""),"",tempPlate.getTemplateName(),tempPlate.getId()+""));
            // Both outcomes close this screen.
            finish();
        }
    }

    /**
     * 接口回调，上传图片的集合
     */
    @Override
    public void executeAeVideo(List<String> list) {
        // Stored first, because either branch may hand off to the worker that reads it.
        this.list = list;
        // The source is not ready yet. Only the download dialog is shown, and the unzip onComplete
        // starts making when the dialog is still showing. Unzipping ends on the main thread, so
        // the flag is read again there: one that ended meanwhile starts making at once.
        if (!sourceIsPrepare){
            // The flag is read again on the main thread, where unzipping also ends.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sourceIsPrepare) {
                        star();
                        return;
                    }
                    showDownLoading();
                }
            });
        }else {
            star();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video holder needs pause and resume forwarding.
        if (tempPlateHolder!=null){
            tempPlateHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tempPlateHolder!=null){
            tempPlateHolder.onResume();
        }
    }

    public void addHeat(String templateId){
        // Fire and forget: only the success value is handled, and nothing waits for it.
        DataRepository.getInstance().addHeat(templateId).subscribe(new Consumer<ResponseEntity>() {
            @Override
            public void accept(ResponseEntity responseEntity) throws Exception {
                LogUtil.e("gbf","热度+++");
            }
        });
    }
}
