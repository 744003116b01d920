/*
 * A popup with edit-name and delete actions for one video, built from popuwindow_layout when it is
 * constructed. Delete calls DeleteUsecase with the video id. On success it posts an OpenEvent of
 * operate type 3 carrying the item's position, which UseVideoFragment uses to remove that row, and
 * then the popup closes. Edit-name only forwards the tap to the listener set by the caller.
 */
package com.ralveno.quickshowlibrary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.DeleteUsecase;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.event.OpenEvent;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class MenuPopuWindow extends PopupWindow {

    public EditVideoNameListener editVideoNameListener;

    private String videoId;
    /**
     * The list index sent with the delete event; it must match the item's position in the
     * receiving fragment's list.
     */
    int position;

    public MenuPopuWindow(Context context, String videoId, int position) {
        super(context);
        this.videoId = videoId;
        this.position = position;
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable let a tap outside the popup, or the back key, close it;
        // the background drawable set next is needed for outside taps to dismiss it on older
        // platform versions.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 去除默认黑色半透明背景
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_layout, null, false);
        setContentView(view);
        initView(view);

    }

    /**
     * Maps WRAP_CONTENT to an UNSPECIFIED spec so content can measure to its natural size. Any
     * other value becomes an EXACTLY spec carrying that value's size bits.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void initView(View view) {
        ImageView iv_edit_name = view.findViewById(R.id.iv_edit_name);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(v -> {
            new DeleteUsecase().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity responseEntity) {
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setIndex(position);
                    openEvent.setOperateType(3);
                    EventBus.getDefault().post(openEvent);
                    // Dismisses only after a successful delete; on error no event is posted and
                    // the popup stays open.
                    dismiss();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }, DeleteUsecase.Params.getParams(videoId));
        });
        iv_edit_name.setOnClickListener(v -> {
            if (editVideoNameListener != null) {
                // With no listener set, the tap does nothing.
                editVideoNameListener.EditVideoName();
            }
        });
    }

    public void setOnEditVideoNameListener(EditVideoNameListener listener) {
        editVideoNameListener = listener;
    }

    public interface EditVideoNameListener {
        void EditVideoName();
    }
}
