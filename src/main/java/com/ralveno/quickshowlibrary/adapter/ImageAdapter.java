/*
 * Shows a fixed number of image slots (maxSize) filled from a list of image URLs that may be
 * shorter than that, and draws a selection stroke on one slot. The selected slot comes from
 * oldPosition, set through notifyDataSetChanged(List, int). Clicks are forwarded to a listener
 * along with the slot's stroke view. Any ImageEvent on RxBus hides the stroke on every bound
 * holder.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveno.common.util.GlideUtils;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.event.ImageEvent;
import com.ralveno.quickshowlibrary.event.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private List<String> list;
    private int maxSize;
    private Context mContext;
    /**
     * -1 means no selection has been pushed yet, and in that case slot 0 is drawn as selected.
     */
    private int oldPosition = -1;

    public ImageAdapter(Context mContext, List<String> list, int maxSize) {
        this.list = list;
        this.mContext = mContext;
        this.maxSize = maxSize;
    }

    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.holder_image, null);
        return new ImageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageAdapter.MyViewHolder holder, int position) {
        // Slots past the end of the list still bind but load no image; with 3 URLs and maxSize 9,
        // slots 3 to 8 get none.
        if (position < list.size()) {
            GlideUtils.getInstance().displayImage(mContext, list.get(position).trim(), holder.iv_video_img);
        }

        // The listener is read at bind time, so one set after rows are bound reaches only rows
        // bound later.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.ClickListener(holder.rl_stroke, position));
        }

        if (position == 0) {
            holder.rl_stroke.setVisibility(View.VISIBLE);
        } else {
            holder.rl_stroke.setVisibility(View.GONE);
        }

        // An explicit selection overrides the default: with oldPosition 2, slot 0 loses its stroke
        // and slot 2 gets it.
        if (oldPosition != -1) {
            if (oldPosition == position) {
                holder.rl_stroke.setVisibility(View.VISIBLE);
            } else {
                holder.rl_stroke.setVisibility(View.GONE);
            }
        }

        //接收列表状态变更，更改选中效果
        // A rebound holder drops its previous subscription, so each holder keeps one.
        if (holder.disposable != null) {
            holder.disposable.dispose();
        }
        holder.disposable = RxBus.getInstance().toObservable(ImageEvent.class).subscribe(event -> {
            holder.rl_stroke.setVisibility(View.GONE);
        });
    }

    /**
     * 更新数据和选中位置并刷新列表
     *
     * @param data
     */
    public void notifyDataSetChanged(List<String> data, int selPosition) {
        this.list = data;
        this.oldPosition = selPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes from maxSize, not from the list, so the list's length never changes how
        // many slots appear.
        return maxSize;
    }

    public onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void ClickListener(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_video_img;
        private RelativeLayout rl_stroke;
        private Disposable disposable;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_video_img = itemView.findViewById(R.id.iv_image_item);
            rl_stroke = itemView.findViewById(R.id.rl_stroke);
        }
    }
}
