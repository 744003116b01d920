/*
 * Binds one row of a user's video list and handles each tap on it; the row holds either a local
 * draft (TempPlateInfoEntity) or a server video (VideoEntity). refreshView records which kind is
 * bound in shared fields, and onClick and the helpers read those fields, so every action chooses
 * the draft path or the server path from that state. For drafts, deletes and renames go to the
 * file store and DBManager; for server videos, they go to server use cases. Sharing a draft first
 * uploads it through OssService and registers it on the server. After a delete, the row posts its
 * position on the EventBus instead of changing the list itself.
 */
package com.normerix.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.PromptDialog;
import com.normerix.dialog.ShareDialog;
import com.normerix.dialog.VideoMenuDialog;
import com.normerix.event.OpenEvent;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.service.OssService;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.normerix.ui.widget.MenuPopupWindow;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.AddUseVideoUseCase;
import com.ralveno.common.usecase.DeleteUsecase;
import com.ralveno.common.usecase.UpdataUsecase;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * data is typed as Object because a row may carry either model. data, position, getContext and
 * getViewById are not declared here; they come from RecyclerViewBaseHolder.
 */
public class UserVideoHolder extends RecyclerViewBaseHolder<Object> implements View.OnClickListener {

    private ImageView iv_video, iv_vrbt, iv_edit_name, iv_more, iv_share, iv_delete;
    private TextView tv_video_name, tv_use_video_like, tv_use_video_comment;
    private EditText et_video_name;
    /**
     * Starts false, so a holder that has only been bound to server videos takes the server branch.
     */
    private boolean isNativeVideo = false;
    private TempPlateInfoEntity plateInfoEntity;
    private VideoEntity videoEntity;
    /**
     * Built once in the constructor and shared by every upload this holder starts; the
     * registration callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    private VideoMenuDialog videoMenuDialog;

    public UserVideoHolder(View itemView, Context context) {
        super(itemView, context);
        loadingDialog = new LoadingDialog(getContext());
    }

    @Override
    protected void initView() {
        iv_video = getViewById(R.id.iv_frameImage);
        tv_video_name = getViewById(R.id.tv_title);
        et_video_name = getViewById(R.id.et_video_name);
        iv_delete = getViewById(R.id.iv_delete);
        iv_vrbt = getViewById(R.id.iv_confirm);
        iv_edit_name = getViewById(R.id.iv_edit_name);
        iv_edit_name.setVisibility(View.VISIBLE);
        tv_use_video_like = getViewById(R.id.tv_use_video_like);
        tv_use_video_comment = getViewById(R.id.tv_use_video_comment);
        iv_more = getViewById(R.id.iv_more);
        iv_share = getViewById(R.id.iv_share);

        // All six tappable views share this holder as their listener, and onClick tells them apart
        // by view id.
        iv_video.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_vrbt.setOnClickListener(this);
        iv_edit_name.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        // These views are forced visible for every row this holder binds, whatever the layout's
        // defaults are.
        iv_vrbt.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        tv_use_video_like.setVisibility(View.VISIBLE);
        tv_use_video_comment.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshView() {
        // This holder binds two model types. Local drafts set isNativeVideo, which every click
        // branch below uses to choose plateInfoEntity or videoEntity; a server video clears it
        // and the draft, so a rebind does not act on an earlier draft.
        if (data instanceof TempPlateInfoEntity) {
            plateInfoEntity = (TempPlateInfoEntity) data;
            isNativeVideo = true;
            GlideUtils.getInstance().displayImage(getContext(),
                    plateInfoEntity.getFrameImage(),
                    iv_video,
                    plateInfoEntity.getTemplateWidth(),
                    plateInfoEntity.getTemplateHeight());
            tv_video_name.setText(plateInfoEntity.getTemplateName());

        } else if (data instanceof VideoEntity) {
            videoEntity = (VideoEntity) data;
            isNativeVideo = false;
            plateInfoEntity = null;
            GlideUtils.getInstance().displayImage(getContext(),
                    videoEntity.getFrameImage(),
                    iv_video,
                    videoEntity.getTemplateWidth(),
                    videoEntity.getTemplateHeight());
            tv_video_name.setText(videoEntity.getVideoTitle());
            // Concatenating with an empty string hands setText text rather than a bare number.
            tv_use_video_like.setText(videoEntity.getVideoLike() + "");
            tv_use_video_comment.setText(videoEntity.getCommentNum() + "");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_confirm:
                // The menu dialog gets the raw row model plus a mode: 1 for a draft, 2 for a
                // server video.
                videoMenuDialog = new VideoMenuDialog(getContext(),
                        data,
                        isNativeVideo ? 1 : 2);
                videoMenuDialog.show();
                break;

            case R.id.iv_delete:
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent("确认删除该视频？");
                builder.setCancleble(true);
                builder.setRightText("确认");
                builder.setLeftText("取消");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Deleting a draft is immediate: the file at its play URL goes first, then
                        // its database row, then the list is notified. A server delete notifies
                        // only from onNext, so a failed request leaves the row shown.
                        if (isNativeVideo) {
                            FileManager.getInstance().removeFile(plateInfoEntity.getPlayUrl());
                            DBManager.getInstance().delete((TempPlateInfoEntity) data);
                            notifyData();
                        } else {
                            //delete network video online
                            new DeleteUsecase().execute(new DisposableObserver<ResponseEntity>() {
                                @Override
                                public void onNext(ResponseEntity responseEntity) {
                                    notifyData();
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            }, DeleteUsecase.Params.getParams(videoEntity.getVideoId() + ""));
                        }
                    }
                });
                PromptDialog dialog = builder.build();
                dialog.show();
                break;

            case R.id.iv_frameImage:
                if (isNativeVideo) {
                    UseVideoDetailActivity.startActivity(getContext(), plateInfoEntity);
                } else {
                    UseVideoDetailActivity.startActivity(getContext(), videoEntity);
                }
                break;

            case R.id.iv_edit_name:
                // setOnFocusChangeListener replaces any earlier listener, so repeated taps on the
                // pencil install one save handler, not several.
                showEditText();
                //添加et_video_name的焦点变化监听
                addEditorAction();
                break;

            case R.id.iv_share:
                if (isNativeVideo) {
                    // A draft that already holds a server videoId from an earlier share in this
                    // bind is shared directly, without uploading again.
                    if (!TextUtils.isEmpty(plateInfoEntity.getVideoId())) {
                        showShareDialog("https://share.example/moments/sharein.html?source=ktxapp&videoId=" + plateInfoEntity.getVideoId(), plateInfoEntity.getTemplateName(), plateInfoEntity.getFrameImage());
                        reportLog(plateInfoEntity.getTemplateName(), plateInfoEntity.getFrameImage());
                        return;
                    }

                    // Otherwise the play file and frame image are uploaded, with loadingDialog
                    // passed in. onSuccess receives their remote URLs, which are then registered
                    // through AddUseVideoUseCase.
                    OssService.getInstance().uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage(),
                            new OSSCompleteCallback() {
                                @Override
                                public void onSuccess(String fileUrl, String imgUrl) {
                                    new AddUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
                                        @Override
                                        public void onNext(ResponseEntity response) {
                                            loadingDialog.dismiss();
                                            // Keeping the returned id on the in-memory draft sends
                                            // a later share tap in this bind down the direct
                                            // branch above, even though the draft's database row
                                            // is deleted below.
                                            plateInfoEntity.setVideoId(response.getVideoId());
                                            showShareDialog("https://share.example/moments/sharein.html?source=ktxapp&videoId=" + response.getVideoId(), response.getVideoTitle(), response.getFrameImage());
                                            reportLog(plateInfoEntity.getTemplateName(), response.getFrameImage());
                                            DBManager.getInstance().delete(plateInfoEntity);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A registration error only closes the loading dialog;
                                            // the share dialog is not shown and the draft stays in
                                            // the database.
                                            loadingDialog.dismiss();
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    }, AddUseVideoUseCase.Params.getParams(plateInfoEntity.getTemplateName(),
                                            imgUrl,
                                            String.valueOf(plateInfoEntity.getId()),
                                            plateInfoEntity.getTemplateName(),
                                            fileUrl,//template video
                                            imgUrl));
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                }
                            }, loadingDialog);
                } else {
                    // A server video is shared straight from its existing id, title and frame
                    // image.
                    showShareDialog("https://share.example/moments/sharein.html?source=ktxapp&videoId=" + videoEntity.getVideoId(), videoEntity.getVideoTitle(), videoEntity.getFrameImage());
                    reportLog(videoEntity.getVideoTitle(), videoEntity.getFrameImage());
                }
                break;

            case R.id.iv_more:
                // The row position is passed on so the popup's actions know which item they act
                // on.
                showPopupWindow(position);
                break;

        }
    }

    private void reportLog(String videoTitle, String image) {
        // Logs the share click under a fixed event key, with the phone value from SPUtils
        // (defaulting to empty). image + "" turns a null image into the text "null".
        LogReportManager.getInstance().reportLog("shareclickinuser", "", new LogEntity("分享给好友", SPUtils.getPhone(""), "", videoTitle, image + ""));
    }

    private void showShareDialog(String shareUrl, String videoTitle, String shareImg) {
        // The share body text comes from the default_share_context string resource, and the last
        // argument is passed as empty.
        ShareDialog dialog = new ShareDialog(getContext(),
                shareUrl,
                videoTitle,
                getContext().getString(R.string.default_share_context),
                shareImg,
                "");
        dialog.show();

    }

    private void notifyData() {
        // The holder does not remove the item itself. It posts an OpenEvent with this row's
        // position and operate type 7 on the default EventBus, and the list update is left to the
        // subscriber of that event.
        OpenEvent event = new OpenEvent();
        event.setIndex(position);
        event.setOperateType(7);
        EventBus.getDefault().post(event);

    }

    private void showEditText() {
        et_video_name.setVisibility(View.VISIBLE);
        et_video_name.setFocusable(true);
        et_video_name.setFocusableInTouchMode(true);
        et_video_name.requestFocus();
        // Runs after requestFocus so the focused field brings up the keyboard; the explicit
        // showSoftInput below requests it as well.
        disableShowInput(et_video_name);

        // 键盘弹起
        InputMethodManager imm = (InputMethodManager) et_video_name.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, and the system may decline to show the keyboard.
        imm.showSoftInput(et_video_name, InputMethodManager.SHOW_IMPLICIT);
    }

    private void addEditorAction() {
        //对EditText添加焦点变化监听
        et_video_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The name is saved only when the field loses focus, not on an IME action. An
                // empty name drops the edit and restores the title without saving.
                if (!hasFocus) {//失去焦点
                    String name = et_video_name.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        tv_video_name.setVisibility(View.VISIBLE);
                        et_video_name.setVisibility(View.GONE);
                        return;
                    }
                    editName(name);
                }
            }
        });
    }

    private void editName(String name) {
        // A draft is renamed locally and written with insertOrReplace, so success shows at once.
        // Testing plateInfoEntity instead of isNativeVideo works because refreshView nulls it for
        // server videos.
        if (plateInfoEntity != null) {//本地视频
            plateInfoEntity.setTemplateName(name);
            DBManager.getInstance().insertOrReplace(plateInfoEntity);
            editNameSuccess(name);
        } else if (data instanceof VideoEntity) {
            // The server rename updates the model and the UI only in onNext. On error nothing
            // changes, and the editor stays open with the typed text.
            new UpdataUsecase().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity responseEntity) {
                    videoEntity.setVideoTitle(name);
                    editNameSuccess(name);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            }, UpdataUsecase.Params.getParams(videoEntity.getVideoId() + "", name));
        }
    }

    private void showPopupWindow(int position) {
        final MenuPopupWindow window = new MenuPopupWindow(getContext(), position, data);
        // The content view is measured with specs built from the window's own width and height
        // before it is shown, so the popup has a size to place against its anchor.
        window.getContentView().measure(
                MenuPopupWindow.makeDropDownMeasureSpec(window.getWidth()),
                MenuPopupWindow.makeDropDownMeasureSpec(window.getHeight()));
        int left = 0;
        int offset = 10;
        // The popup drops below iv_more with no horizontal shift and a vertical offset of 10,
        // aligned to the start edge.
        PopupWindowCompat.showAsDropDown(window, iv_more, left, offset, Gravity.START);
        //编辑名字
        window.setOnEditVideoNameListener(() -> {
            showEditText();
            addEditorAction();
            tv_video_name.setVisibility(View.GONE);
            window.dismiss();
        });
    }

    private void editNameSuccess(String name) {
        // Swaps the editor back for the title and shows the new name. It is reached only after a
        // local save or a successful server reply.
        tv_video_name.setVisibility(View.VISIBLE);
        et_video_name.setVisibility(View.GONE);
        tv_video_name.setText(name);
        UIUtils.showToast("修改成功");
    }

    /**
     * 通过反射调用 setShowSoftInputOnFocus(true)。
     */
    public void disableShowInput(EditText editText) {
        Class<?> cls = EditText.class;
        Method method;
        try {
            // The method is looked up on EditText by reflection. If the lookup or the call throws,
            // the empty catch block ignores it, and showEditText still asks for the keyboard.
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, true);
        } catch (Exception e) {

        }
    }

}
