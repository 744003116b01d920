/*
 * Shows a list of saved videos as rows with a thumbnail and a title, plus buttons for the detail
 * screen, download, a rename menu, remove from favorites and share. Each click reads the row's
 * VideoEntity from the shared list and hands it to another activity, dialog, manager or use case.
 * Renaming hides the title TextView and shows an EditText until the update request succeeds or the
 * input is empty. Removing a favorite does not change the list here: on success it only posts an
 * OpenEvent carrying the row index.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.usecase.FavoritesUsecase;
import com.ralveno.common.usecase.UpdataUsecase;
import com.ralveno.common.util.GlideUtils;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.dialog.ShareDialog;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.manager.DownLoadManager;
import com.ralveno.quickshowlibrary.manager.FileManager;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.ui.activity.UseVideoDetailActivity;
import com.ralveno.quickshowlibrary.ui.widget.MenuPopuWindow;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UseVideoAdapter extends RecyclerView.Adapter<UseVideoAdapter.ViewHolder> {
    /**
     * Read at bind time and again at click time; replaced wholesale by notifyDataSetChanged(List)
     * and must be non-null, since getItemCount calls size() on it.
     */
    private List<VideoEntity> list;
    private Context context;
    public UseVideoAdapter(List<VideoEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_width and layout_height are not applied;
        // RecyclerView gives the row default layout params instead.
        View view = View.inflate(context,R.layout.holder_use_video,null);
        return  new ViewHolder(view);
    }

    /**
     * Every listener set here captures the bind-time position and calls list.get(position) only
     * when clicked, so it reads whatever list holds at that index at that moment.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Passes the template width and height along with the frame image, so GlideUtils can size
        // the thumbnail to the video's template.
        GlideUtils.getInstance().
                displayImage(context,list.get(position).getFrameImage(), holder.image,list.get(position).getTemplateWidth(),list.get(position).getTemplateHeight());

        holder.tv_video_name.setText(list.get(position).getVideoTitle());
        // A recycled row may still be in rename mode for the video it showed before.
        holder.tv_video_name.setVisibility(View.VISIBLE);
        holder.et_video_name.setVisibility(View.GONE);

        // The detail activity receives the id as a String extra under "videoId", not as a number.
        holder.image.setOnClickListener(v -> {
            //详情
            Intent intent = new Intent(context,UseVideoDetailActivity.class);
            intent.putExtra("videoId",String.valueOf(list.get(position).getVideoId()));
            context.startActivity(intent);
        });

        holder.iv_more.setOnClickListener(v -> {
            //编辑
            showPupuWindow(holder,""+list.get(position).getVideoId(),position);
        });
        // Starts a download of the video URL into FileManager's download path under the video
        // title, then reports a "savevideoclick" log with the stored phone, the title and the
        // frame image.
        holder.iv_down.setOnClickListener(v -> {
            //下载
            DownLoadManager.getInstance().downLoadVideo(list.get(position).getVideoUrl(), FileManager.getInstance().getDownloadPath(), list.get(position).getVideoTitle(), null);
            LogReportManager.getInstance().reportLog("savevideoclick", "",new LogEntity("保存到手机",SPUtils.getPhone(""),"",list.get(position).getVideoTitle(),""+list.get(position).getFrameImage()));
        });
        holder.iv_delete.setOnClickListener(v -> {
            //取消收藏
            cancelCollect(""+list.get(position).getVideoId(),position);
        });

        // Builds the share link by appending the videoId, shows the dialog, then reports a
        // "shareclickinuser" log with the same fields as the download log.
        holder.iv_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(context,"https://share.example/moments/shareout.html?source=ktx&videoId="
                        +list.get(position).getVideoId(),
                        list.get(position).getVideoTitle(), context.getString(R.string.default_share_context), list.get(position).getFrameImage(), "没有内容");
                shareDialog.show();

                LogReportManager.getInstance().reportLog("shareclickinuser","",new LogEntity("分享给好友",SPUtils.getPhone(""),"",list.get(position).getVideoTitle(),""+list.get(position).getFrameImage()));
            }
        });

    }

    /**
     * Overload that swaps in a new list reference and rebinds every row through the framework's
     * no-argument notifyDataSetChanged().
     */
    public void notifyDataSetChanged(List<VideoEntity> list){
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Sends videoId with "0" to FavoritesUsecase; on each onNext it posts an OpenEvent with
     * operateType 3 and the row index, leaving any change to the list to whoever receives the
     * event.
     */
    private void cancelCollect(String videoId,int position) {
        new FavoritesUsecase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                OpenEvent ev = new OpenEvent();
                ev.setIndex(position);
                ev.setOperateType(3);
                EventBus.getDefault().post(ev);

            }

            // A failed request is ignored, so the row stays and nothing is shown to the user.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, FavoritesUsecase.Params.getParams("0", videoId));

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView iv_down;
        TextView tv_video_name;
        EditText et_video_name;
        private ImageView iv_more;
        private ImageView iv_delete;
        private ImageView iv_share_btn;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_video);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            iv_down = itemView.findViewById(R.id.iv_down);
            iv_more = itemView.findViewById(R.id.iv_more);
            et_video_name = itemView.findViewById(R.id.et_video_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_share_btn = itemView.findViewById(R.id.iv_share_btn);
        }

    }

    /**
     * Opens the row's menu below iv_more; choosing rename puts that row into edit mode.
     */
    public void showPupuWindow(ViewHolder holder,String videoId,int position) {
        final MenuPopuWindow popuWindow = new MenuPopuWindow(context,videoId,position);
        View contentView = popuWindow.getContentView();
        contentView.measure(MenuPopuWindow.makeDropDownMeasureSpec(popuWindow.getWidth()),
                MenuPopuWindow.makeDropDownMeasureSpec(popuWindow.getHeight()));
        // Aligns the popup's right edge with the button's right edge: with iv_more 48 px wide and
        // content measured at 300 px, offsetX is -252, so the popup extends leftward from the
        // anchor, 10 px lower.
        int offsetX = holder.iv_more.getWidth() - contentView.getMeasuredWidth();
        PopupWindowCompat.showAsDropDown(popuWindow, holder.iv_more, offsetX, 10,
                Gravity.START);
        // The order matters: the EditText is shown and given its action listener before the title
        // is hidden, and only then is the popup dismissed.
        popuWindow.setOnEditVideoNameListener(() -> {
            showEditText(holder);
            addEditorAction(holder, videoId);
            holder.tv_video_name.setVisibility(View.GONE);
            popuWindow.dismiss();
        });
    }

    /**
     * Installs a listener that commits the typed title when the keyboard sends or Enter is
     * pressed.
     */
    private void addEditorAction(ViewHolder holder, String videoId) {
            /*
             * @param v 点击的EditText控件
             * @param actionId 唯一标识动作的标识
             * @param event 键盘事件
             * @return 返回true，不会再进行隐藏
             */
        holder.et_video_name.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for IME actions, so the key code is checked only when a key event
            // exists.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                String title = holder.et_video_name.getText().toString();
                if(!TextUtils.isEmpty(title)){
                    // The title swaps back only after a successful update; on error the EditText
                    // stays visible with the typed text.
                    new UpdataUsecase().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            holder.tv_video_name.setVisibility(View.VISIBLE);
                            holder.et_video_name.setVisibility(View.GONE);
                            holder.tv_video_name.setText(title);
                            UIUtils.showToast("修改成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }, UpdataUsecase.Params.getParams(videoId, title));
                }else {
                    holder.tv_video_name.setVisibility(View.VISIBLE);
                    holder.et_video_name.setVisibility(View.GONE);
                }

            }

            // Every action is consumed, including ones other than send or Enter, so the keyboard
            // stays open after any action.
            return true;
        });
    }
    /**
     * Shows the editor and makes it focusable before requesting focus; a view that is not
     * focusable cannot take focus or open the soft keyboard.
     */
    private void showEditText(ViewHolder holder){
        holder.et_video_name.setVisibility(View.VISIBLE);
        holder.et_video_name.setFocusable(true);
        holder.et_video_name.setFocusableInTouchMode(true);
        holder.et_video_name.requestFocus();
        // Applied before showSoftInput, so the focus setting is in place when the keyboard is
        // requested.
        disableShowInput(holder.et_video_name);
        InputMethodManager inputMethodManager = (InputMethodManager) holder.et_video_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(holder.et_video_name,InputMethodManager.SHOW_IMPLICIT);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Uses reflection to call EditText's public setShowSoftInputOnFocus with true; any exception,
     * such as the method being absent on an older API level, is ignored and the field keeps its
     * default.
     */
    @SuppressLint("NewApi")
    public void disableShowInput(EditText editText) {
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, true);
        } catch (Exception e) {
        }
    }
}
