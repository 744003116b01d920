/*
 * Binds a favorited template to a cell with a picture, a title, a make button and a delete button.
 * Tapping the picture opens the favorites template list at this position. The make button sends
 * the user to login, the service screen or the preview, depending on whether the template is paid
 * and on the user's state. Deleting asks for confirmation, then runs FavoritesUsecase and, on a
 * response, posts an OpenEvent with the position over EventBus.
 */
package com.normerix.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.dialog.PromptDialog;
import com.normerix.event.OpenEvent;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.ui.activity.PreviewImageActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.util.GlideUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.FavoritesUsecase;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class FavoritesHolder extends RecyclerViewBaseHolder<TempPlateInfoEntity> implements View.OnClickListener {

    private ImageView iv_frameImage;//图片
    private TextView tv_title;//标题
    private ImageView iv_make;
    private ImageView iv_delete;

    public FavoritesHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_frameImage = getViewById(R.id.iv_frameImage);
        tv_title = getViewById(R.id.tv_title);
        iv_make = getViewById(R.id.iv_make);
        iv_delete = getViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        iv_make.setOnClickListener(this);
        // Both buttons are shown once here, for every item this holder binds.
        iv_make.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);

    }

    @Override
    protected void refreshView() {
        GlideUtils.getInstance().displayImage(getContext(), data.getTemplateImage(), iv_frameImage);
        tv_title.setText(data.getTemplateName());

        // The listener is set again on each bind, and position is read when the click happens.
        iv_frameImage.setOnClickListener(v -> {
            TempPlateListActivity.startActivity(getContext(), "" + position, TempPlateListActivity.TYPE_FAVORITES);
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break here, so the make button falls into the same gate as the confirm
            // case below.
            case R.id.iv_make:

            case R.id.iv_confirm:
                // isFree == 0 marks a paid template. A logged-out user goes to login first. A
                // logged-in non-VIP user goes to the service screen with type 1, and a VIP user
                // opens the preview.
                if (data.getIsFree() == 0) {
                    if (!UserManager.getInstance().isLogin()) {
                        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        if (!UserManager.getInstance().isVip()) {
                            Intent intent = new Intent(getContext(), OpenServiceActivity.class);
                            intent.putExtra("type", 1);
                            getContext().startActivity(intent);
                        } else {
                            PreviewImageActivity.startActivity(getContext(), data);
                        }
                    }

                } else {
                    PreviewImageActivity.startActivity(getContext(), data);

                }

                break;
            case R.id.iv_delete:
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent("确认取消收藏？");
                builder.setCancleble(true);
                builder.setRightText("确认");
                builder.setLeftText("取消");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View rightview) {
                        // The template id is sent as a string, together with the position read
                        // when confirm is clicked.
                        cancelCollect(String.valueOf(data.getId()), position);
                    }
                });
                builder.build().show();
                break;
        }
    }


    /**
     * Runs the favorites use case with "0" and the template id. Only onNext posts the event, so an
     * error, or completion without a response, leaves the list unchanged.
     */
    private void cancelCollect(String id, int position) {
        new FavoritesUsecase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                OpenEvent openEvent = new OpenEvent();
                openEvent.setIndex(position);
                openEvent.setOperateType(6);
                EventBus.getDefault().post(openEvent);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, FavoritesUsecase.Params.getParams("0", id));
    }
}
