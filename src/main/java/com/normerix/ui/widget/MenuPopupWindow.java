/*
 * Shows a small popup with delete and rename icons for one list entry, identified by its position
 * and its data object. Deleting a draft removes it through the local database manager. Any other
 * data is treated as a video and deleted through a reactive use case, with its id passed as a
 * string. On success, both paths end in notifyData, which posts an event with the position and
 * dismisses the popup. Renaming is handed to a listener that the caller sets.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.normerix.R;
import com.normerix.event.OpenEvent;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.DeleteUsecase;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.observers.DisposableObserver;

/**
 * Describe: 菜单弹窗
 */

public class MenuPopupWindow extends PopupWindow {

    private int position;

    private Object data;

    public EditVideoNameListener editVideoNameListener;

    public MenuPopupWindow(Context context, int position, Object data) {
        super(context);
        this.data = data;
        this.position = position;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, together with a background drawable, lets a touch
        // outside the popup close it; the transparent background keeps the layout's own look.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_layout, null, false);
        setContentView(view);
        initView(view);

    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED; any other value becomes EXACTLY with the same size.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }

        // Only the mode is replaced; the size bits of the input are carried over unchanged.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    public void initView(View view) {
        ImageView ivDelete = view.findViewById(R.id.iv_delete);
        ImageView ivEdit = view.findViewById(R.id.iv_edit_name);
        ivDelete.setOnClickListener(v -> {
            if (this.data instanceof TempPlateInfoEntity) {
                //草稿操作
                DBManager.getInstance().delete((TempPlateInfoEntity) this.data);
                // 删除后通知刷新
                notifyData();
            } else {
                // Any data that is not a draft must be a VideoEntity, or this cast throws.
                VideoEntity videoEntity = (VideoEntity) this.data;
                new DeleteUsecase().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // The popup is refreshed and closed only when the use case emits a
                        // response; onError and onComplete do nothing.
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
        });
        ivEdit.setOnClickListener(v -> {
            // A rename tap does nothing until a listener is set, and it does not dismiss the
            // popup.
            if (editVideoNameListener != null) {
                editVideoNameListener.EditVideoName();
            }
        });

    }

    /**
     * 通知刷新
     */
    final void notifyData() {
        OpenEvent openEvent = new OpenEvent();
        openEvent.setIndex(position);
        // This is posted only after a delete succeeds, so subscribers get the deleted entry's
        // position with operate type 7.
        openEvent.setOperateType(7);
        EventBus.getDefault().post(openEvent);
        dismiss();
    }

    public void setOnEditVideoNameListener(EditVideoNameListener videoNameListener) {
        this.editVideoNameListener = videoNameListener;
    }

    public interface EditVideoNameListener {
        void EditVideoName();
    }
}
