/*
 * Binds template cards for a category list: a small image, the name, and a heat figure formatted
 * by MathUtils. Taps on the image are reported by position to an optional ItemClickListener. The
 * list is held by reference, and the item count follows its size.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.util.GlideUtils;
import com.ralveno.quickshowlibrary.util.MathUtils;

import java.util.List;

public class ListDataAdapter extends RecyclerView.Adapter<ListDataAdapter.ViewHolder> {

    private List<TempPlateInfoEntity> list;
    private Context context;

    public ListDataAdapter(List<TempPlateInfoEntity> data, Context context) {
        this.list = data;
        this.context = context;
    }

    @Override
    public ListDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.holder_classify, null);
        return new ListDataAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListDataAdapter.ViewHolder holder, int position) {
        // Uses this module's GlideUtils, not the com.ralveno.common one that the other adapters
        // import.
        GlideUtils.getInstance().displayImage(context, list.get(position).getMinTemplateImage(), holder.image);
        holder.tv_video_name.setText(list.get(position).getTemplateName());
        // The raw heat value passes through MathUtils.getVideoHotSize to produce the displayed
        // text.
        holder.tv_hot_size.setText(MathUtils.getVideoHotSize(list.get(position).getHeat()));
        holder.image.setOnClickListener(v -> {
            // The listener is checked when the tap happens, not at bind time, so a listener set
            // after binding still receives taps on existing rows.
            if (itemClickListener != null) {
                // Reports the position captured when the row was bound, not one looked up at tap
                // time.
                itemClickListener.itemListener(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView tv_video_name;
        private TextView tv_hot_size;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_video);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            tv_hot_size = itemView.findViewById(R.id.tv_hot_size);
        }
    }


    public interface ItemClickListener {
        void itemListener(int position);
    }
}
