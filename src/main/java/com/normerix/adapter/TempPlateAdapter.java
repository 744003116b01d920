/*
 * Lists template entries as video players. Each row's player is pointed at the entry's video URL
 * after that URL is passed through the proxy from ApplicationContext. The entry's template image
 * becomes the thumbnail and the title is hidden. Every bind stretches the row to the full height
 * of the list.
 */
package com.normerix.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.ApplicationContext;
import com.normerix.R;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;

import java.util.List;

public class TempPlateAdapter extends RecyclerView.Adapter<TempPlateAdapter.ViewHolder> {

    private List<TempPlateInfoEntity> list;
    private Context context;

    public TempPlateAdapter(List<TempPlateInfoEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the view has no layout params of its own; the next two lines
        // give it width MATCH_PARENT.
        View contentView = View.inflate(context, R.layout.holder_tempplate_item, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.itemView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Overrides the WRAP_CONTENT height set at creation, each time the holder is bound.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        String video_url = ApplicationContext.getProxy(context).getProxyUrl(list.get(position).getVideoUrl());
        // On devices below API 21 the row's player is not set up or given a thumbnail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.video_player.setUp(video_url, "");
            GlideUtils.displayImage(UIUtils.getContext(), list.get(position).getTemplateImage(), holder.video_player.thumbImageView);
            holder.video_player.titleTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustJzvdStd video_player;

        public ViewHolder(View itemView) {
            super(itemView);
            video_player = itemView.findViewById(R.id.video_player);
        }
    }
}
