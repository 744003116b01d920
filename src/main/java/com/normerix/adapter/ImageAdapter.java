/*
 * Shows a fixed number of image slots in a RecyclerView. Each slot loads its picture from a list
 * of image URLs, and one slot is marked with a visible stroke view. The marked slot is slot 0
 * until notifyDataSetChanged(list, oldPosition) names another. Every bind also subscribes the
 * holder to ImageEvent on RxBus, and any such event hides the stroke of every subscribed holder,
 * so the mark can be cleared from elsewhere without rebinding.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.event.ImageEvent;
import com.normerix.event.RxBus;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private List<String> list;
    private Context mContext;
    public ImageAdapter.onItemClickListener onItemClickListener;
    private int maxSize;

    /**
     * -1 means no slot has been chosen, which leaves the stroke on slot 0.
     */
    private int oldPosition = -1;//上一个被选中的position

    public ImageAdapter(Context context, List<String> list, int maxSize) {
        this.list = list;
        this.mContext = context;
        this.maxSize = maxSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item count is maxSize, not the list size, so slots past the end of the list get no
        // image load; with maxSize 9 and 3 URLs, slots 3 to 8 skip this.
        if(position < list.size()) {
            GlideUtils.displayImage(mContext, list.get(position).trim(), holder.iv_video_img);

        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.ClickListener(holder.rl_stroke, position));
        }
        if (position == 0) {
            holder.rl_stroke.setVisibility(View.VISIBLE);
        } else {

            holder.rl_stroke.setVisibility(View.GONE);
        }
        // A chosen slot overrides the slot 0 default: with oldPosition 2, slot 2 shows the stroke
        // and slot 0 hides it.
        if (oldPosition != -1) {
            if (oldPosition == position) {
                holder.rl_stroke.setVisibility(View.VISIBLE);
            } else {
                holder.rl_stroke.setVisibility(View.GONE);
            }
        }
        // The holder is reused for other slots, so its previous subscription is disposed first.
        if (holder.disposable != null) {
            holder.disposable.dispose();
        }
        holder.disposable = RxBus.getInstance().toObservable(ImageEvent.class).subscribe(imageEvent -> {
            holder.rl_stroke.setVisibility(View.GONE);
        });
    }

    /**
     * Swaps in the new list and the chosen slot, then rebinds every slot so the stroke moves.
     */
    public void notifyDataSetChanged(List<String> list, int oldPosition) {
        this.list = list;
        this.oldPosition = oldPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return maxSize;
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


    public interface onItemClickListener {
        void ClickListener( View view, int position);
    }

    public void setOnItemClickListener(ImageAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
