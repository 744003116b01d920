/*
 * Supplies ViewPager pages from a list of templates. Each page is inflated from ultra_item, and
 * its video player gets the template's video and thumbnail. Its title is filled in but hidden.
 * When the pager marks a page primary, that page's title is shown and its view is kept for
 * getCurrView. A tap on a thumbnail passes that template to the listener from
 * setClickVideoListener, if one is set.
 */
package com.normerix.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.ui.widget.JzViewOutlineProvider;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;

import java.util.List;

public class UltraPagerAdapter extends androidx.viewpager.widget.PagerAdapter {


    private Context context;
    private List<TempPlateInfoEntity> list;
    public String currTitle;

    public interface onClickVideoListener {
        void onClickVideoListener(TempPlateInfoEntity itemInfo);
    }

    public UltraPagerAdapter(Context context, List<TempPlateInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Optional: thumbnail taps do nothing while it is null, and it may be set after pages exist,
     * because the click lambda reads the field at tap time.
     */
    public onClickVideoListener clickVideoListener;

    public void setClickVideoListener(onClickVideoListener clickVideoListener) {
        this.clickVideoListener = clickVideoListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LinearLayout.inflate(context, R.layout.ultra_item, null);
        JzvdStd videoplayer = view.findViewById(R.id.videoplayer);
        TextView tv_title = view.findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the player is clipped to the outline from
            // JzViewOutlineProvider, built with 16.
            videoplayer.setOutlineProvider(new JzViewOutlineProvider(16.0F));
            videoplayer.setClipToOutline(true);
        }
        videoplayer.setUp(list.get(position).getVideoUrl(), "");
        tv_title.setText(list.get(position).getTemplateName());
        tv_title.setVisibility(View.GONE);
        videoplayer.thumbImageView.setOnClickListener(v -> {
            if (clickVideoListener != null) {
                clickVideoListener.onClickVideoListener(list.get(position));
            }
        });
        GlideUtils.displayImage(context, list.get(position).getTemplateImage(), videoplayer.thumbImageView);
        // The page view itself is both added and returned as the page key, which is why
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    private View view;


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this for the current page; the last view seen here is what getCurrView
        // returns, and it is null before the first call.
        view = (View) object;
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
    }

    public View getCurrView() {
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
