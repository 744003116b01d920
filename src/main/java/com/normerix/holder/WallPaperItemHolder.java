/*
 * Binds one wallpaper row: preview image, circular uploader avatar, uploader name, title and a
 * scaled play count. The constructor decides once whether the "in use" badge shows, based on type,
 * itemIndex and, for type 2, the device's current wallpaper.
 */
package com.normerix.holder;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.util.GlideUtils;
import com.ralveno.common.entity.RingEntity;

public class WallPaperItemHolder extends RecyclerViewBaseHolder<RingEntity> {
    private ImageView iv_willpaper_icon;
    private TextView tv_video_title;
    private ImageView iv_up_icon;
    private TextView iv_up_name;
    private TextView tv_play_size;
    private TextView tv_use_icon;
    /**
     * Row type from the constructor; only type 2 or 3 at itemIndex 0 can leave the badge showing.
     */
    private int type;
    public static final int COLLECT = 1;

    public WallPaperItemHolder(View itemView, Context context, int type, int itemIndex) {
        super(itemView, context);
        this.type = type;
        // && binds tighter than ||, so the badge is hidden unless type is 2 or 3 and itemIndex is
        // 0. For type 3 at index 0 neither branch runs, and the badge keeps its layout visibility.
        if (type != 2 && type != 3 || itemIndex != 0) {
            tv_use_icon.setVisibility(View.GONE);
        } else if (this.type == 2) {
            // 已设置动态壁纸时显示"使用中"标记
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
            // WallpaperManager returns wallpaper info only while a live wallpaper is set, so a
            // static image wallpaper hides the badge.
            if (wallpaperInfo != null) {
                tv_use_icon.setVisibility(View.VISIBLE);
            } else {
                tv_use_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        iv_willpaper_icon = getViewById(R.id.iv_willpaper_icon);
        iv_up_icon = getViewById(R.id.iv_up_icon);
        iv_up_name = getViewById(R.id.iv_up_name);
        tv_play_size = getViewById(R.id.tv_play_size);
        tv_video_title = getViewById(R.id.tv_video_title);
        tv_use_icon = getViewById(R.id.tv_use_icon);
    }

    @Override
    protected void refreshView() {
        GlideUtils.getInstance().displayImage(getContext(), data.getPicpath(), iv_willpaper_icon);
        GlideUtils.getInstance().displayCricleImage(getContext(), data.getVideoerpic(), iv_up_icon);
        iv_up_name.setText(data.getVideoer());
        tv_video_title.setText(data.getName());
        int size = data.getPreview();
        // The shown count is preview times 9. From 10000 up it is written in units of ten thousand
        // with one decimal and "w": preview 2000 gives 18000, shown as "1.8w", while preview 1000
        // gives 9000, shown as "9000".
        size *= 9;
        if (size >= 10000) {
            tv_play_size.setText(String.format("%.1f", size / 10000.0) + "w");
        } else {
            tv_play_size.setText(size + "");
        }
    }
}
