/*
 * Shows favorited templates as cards with an image and a name. Tapping the image opens the video
 * maker with that template and the ones after it. Tapping delete asks FavoritesUsecase to
 * unfavorite the template. A successful removal is announced as an OpenEvent on EventBus, but the
 * adapter never edits its own list, so the card goes away only when a caller passes new data
 * through notifyDataSetChanged(List). The list is held by reference, shared with whoever supplied
 * it.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.FavoritesUsecase;
import com.ralveno.common.util.GlideUtils;
import com.normerix.R;
import com.normerix.event.OpenEvent;
import com.normerix.ui.activity.MakeVideoActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    private List<TempPlateInfoEntity> list;
    private Context context;

    public CollectAdapter(List<TempPlateInfoEntity> data, Context context) {
        this.list = data;
        this.context = context;
    }

    @Override
    public CollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.holder_use_video, null);
        return new CollectAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CollectAdapter.ViewHolder holder, int position) {
        GlideUtils.getInstance().displayImage(context, list.get(position).getTemplateImage(), holder.image);
        holder.tv_video_name.setText(list.get(position).getTemplateName());

        //跳转视频制作页
        holder.image.setOnClickListener(view -> {
            // The subList is copied because subList is only a view of the backing list; with size
            // 5 at position 2, items 2, 3 and 4 are passed.
            ArrayList<TempPlateInfoEntity> dataList = new ArrayList<>(list.subList(
                    position, list.size()));
            MakeVideoActivity.startActivity(context, dataList);
        });

        //隐藏更多菜单
        holder.iv_more.setVisibility(View.GONE);
        holder.iv_down.setVisibility(View.GONE);
        holder.rl_bottom_menu.setVisibility(View.GONE);
        holder.iv_delete.setVisibility(View.VISIBLE);
        // The numeric id becomes a string by concatenation, and the position is the one captured
        // when the row was bound.
        holder.iv_delete.setOnClickListener(view -> cancelCollect(list.get(position).getId() + "", position));
    }

    /**
     * 取消收藏
     *
     * @param id
     */
    private void cancelCollect(String id, int index) {
        // Sends "0" and the id as the use case parameters. Only onNext acts: it posts an OpenEvent
        // carrying the bound index and operate type 4. Errors and completion are ignored, so a
        // failed request leaves the card unchanged and shows no message.
        new FavoritesUsecase().execute(new DisposableObserver<ResponseEntity>() {

            @Override
            public void onNext(ResponseEntity responseEntity) {
                OpenEvent event = new OpenEvent();
                event.setIndex(index);
                event.setOperateType(4);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        }, FavoritesUsecase.Params.getParams("0", id));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView tv_video_name;
        private EditText et_video_name;
        private ImageView iv_share_btn;
        private ImageView iv_down;
        private ImageView iv_delete;
        private ImageView iv_more;
        private RelativeLayout rl_bottom_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_video);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            iv_down = itemView.findViewById(R.id.iv_down);
            iv_more = itemView.findViewById(R.id.iv_more);
            et_video_name = itemView.findViewById(R.id.et_video_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_share_btn = itemView.findViewById(R.id.iv_share_btn);
            rl_bottom_menu = itemView.findViewById(R.id.rl_bottom_menu);
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void notifyDataSetChanged(List<TempPlateInfoEntity> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
