/*
 * Shows a transparent popup with edit-name, delete and download icons for one video, known by its
 * id and list position. The constructor inflates the layout and initView wires the clicks. Delete
 * calls a delete use case and, once it emits a response, posts an OpenEvent on the default
 * EventBus and dismisses. Edit and download forward to listeners the caller sets.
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
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.DeleteUsecase;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class MenuPopuWindow extends PopupWindow {
  private String videoId;
  int position;
  public EditVideoNameListener editVideoNameListener;
  public onDownListener downListener;

  public interface EditVideoNameListener {
    void EditVideoName();
  }

  public MenuPopuWindow(Context context, String videoId, int position) {
    super(context);
    this.videoId = videoId;
    this.position = position;
    // Focusable plus outside-touchable with a non-null background lets a tap outside the popup, or
    // back, dismiss it.
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setOutsideTouchable(true);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View contentView = LayoutInflater.from(context).inflate(R.layout.popuwindow_layout, null, false);
    setContentView(contentView);
    initView(contentView);
  }

  /**
   * Converts a size or WRAP_CONTENT into a measure spec. WRAP_CONTENT becomes UNSPECIFIED so the
   * content measures freely; any other value becomes EXACTLY with its size, e.g. 300 gives EXACTLY
   * 300.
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

  public void initView(View contentView) {
    ImageView edit_iv = contentView.findViewById(R.id.iv_edit_name);
    ImageView delete_iv = contentView.findViewById(R.id.iv_delete);
    ImageView download_iv = contentView.findViewById(R.id.iv_down);
    // The download icon shows only when the user manager reports isZJMobile; otherwise it is GONE
    // and takes no space.
    boolean isZJMobile = UserManager.getInstance().isZJMobile();
    download_iv.setVisibility(isZJMobile ? View.VISIBLE : View.GONE);
    delete_iv.setOnClickListener(v -> {
      new DeleteUsecase().execute(new DisposableObserver<ResponseEntity>() {
        @Override public void onNext(ResponseEntity responseEntity) {
          // The event carries the row position as its index and operate type 3. Only onNext
          // dismisses, so the popup stays open if the call fails or completes without a response.
          OpenEvent openEvent = new OpenEvent();
          openEvent.setIndex(position);
          openEvent.setOperateType(3);
          EventBus.getDefault().post(openEvent);
          dismiss();
        }

        @Override public void onError(Throwable e) {

        }

        @Override public void onComplete() {

        }
      }, DeleteUsecase.Params.getParams(videoId));
    });

    // The listener fields are read at click time, so they may be set after construction; with none
    // set, the tap is ignored.
    edit_iv.setOnClickListener(v -> {
      if (editVideoNameListener != null) {
        editVideoNameListener.EditVideoName();
      }
    });
    download_iv.setOnClickListener(v -> {
      if (downListener != null) {
        downListener.onDownlistener();
      }
    });
  }

  public void setOnEditVideoNameListener(EditVideoNameListener editVideoNameListener) {
    this.editVideoNameListener = editVideoNameListener;
  }


  public void setOnDownListener(onDownListener downListener) {
    this.downListener = downListener;
  }

  public interface onDownListener {
    void onDownlistener();
  }
}
