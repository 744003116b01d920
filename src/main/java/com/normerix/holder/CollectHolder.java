/*
 * Binds a ring entity to a favorites cell with a picture, a title and two action buttons. Tapping
 * the picture opens the template list at this holder's position, and the confirm button opens a
 * video menu dialog for the entity. The delete button asks for confirmation, sends a collectVideo
 * request and, on a response, posts an OpenEvent over EventBus carrying the position for
 * subscribers to act on.
 */
package com.normerix.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.dialog.PromptDialog;
import com.normerix.dialog.VideoMenuDialog;
import com.normerix.event.OpenEvent;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.util.GlideUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class CollectHolder extends RecyclerViewBaseHolder<RingEntity>  implements View.OnClickListener {

    private ImageView iv_frameImage;//图片
    private TextView tv_title;//标题
    private ImageView iv_confirm;
    private ImageView iv_delete;
    private VideoMenuDialog videoMenuDialog;

    private TextView tv_use_video_comment;
    private TextView tv_use_video_like;


    public CollectHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_frameImage = getViewById(R.id.iv_frameImage);
        tv_title = getViewById(R.id.tv_title);
        iv_confirm = getViewById(R.id.iv_confirm);
        iv_delete = getViewById(R.id.iv_delete);
        tv_use_video_comment = getViewById(R.id.tv_use_video_comment);
        tv_use_video_like = getViewById(R.id.tv_use_video_like);
        iv_confirm.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // Visibility is set once here because initView runs from the constructor: both buttons are
        // shown and the comment and like views are hidden for every item this holder later binds.
        iv_confirm.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
        tv_use_video_comment.setVisibility(View.GONE);
        tv_use_video_like.setVisibility(View.GONE);

    }

    @Override
    protected void refreshView() {
        GlideUtils.getInstance().displayImage(getContext(),data.getPicpath(),iv_frameImage);
        tv_title.setText(data.getName());

        // The listener is set again on each bind and replaces the previous one. The lambda reads
        // the position field when it is clicked, so it always uses the latest bound index.
        iv_frameImage.setOnClickListener(v->{
            TempPlateListActivity.startActivity(getContext(),""+position, TempPlateListActivity.TYPE_WALLPAPER_FAVORITES);
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_delete:
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent("确认取消收藏？");
                builder.setCancleble(true);
                builder.setRightText("确认");
                builder.setLeftText("取消");
                builder.setRightButtonClickListener(v1 -> {
                    // Sends the ring id, the logged-in user's phone and 0 to collectVideo;
                    // subscribing is what starts the request.
                    DataRepository.getInstance().collectVideo(data.getRingid(), UserManager.getInstance().getPhone(),0).subscribe(new DisposableObserver<WallpaperResponseEntity>() {
                        @Override
                        public void onNext(WallpaperResponseEntity wallpaperResponseEntity) {
                            // Only onNext posts the event, because onError and onComplete do
                            // nothing. A failed request therefore posts nothing and the item stays
                            // in the list.
                            OpenEvent openEvent = new OpenEvent();
                            openEvent.setIndex(position);
                            openEvent.setOperateType(4);
                            EventBus.getDefault().post(openEvent);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });



                });
                builder.build().show();
                break;
            case R.id.iv_confirm:
                // A new dialog is built on each click and given the bound ring entity and the
                // value 3.
                videoMenuDialog = new VideoMenuDialog(getContext(),data, 3);
                videoMenuDialog.show();
                break;
        }
    }
}
