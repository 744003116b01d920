/*
 * Pages a list of templates as video players in a ViewPager, each page inflated fresh with a
 * rounded player, a thumbnail and a title. The title starts hidden and is shown once the page
 * becomes the primary item; that step also records the page view for getCurrView. Taps on the
 * thumbnail hand that page's template to an optional listener.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.ui.widget.JzViewOutlineProvider;

import java.util.List;

public class UltraPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private List<TempPlateInfoEntity> list;
    private Context context;
    public String currTitle;
    private View view;

    public UltraPagerAdapter(Context context, List<TempPlateInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public onClickVideoListener clickVideoListener;

    public void setClickVideoListener(onClickVideoListener clickVideoListener) {
        this.clickVideoListener = clickVideoListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent and added to the container by hand below. The same
        // LinearLayout is returned as the page key, so isViewFromObject can compare by identity.
        LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.ultra_item, null);
        JzvdStd jzvdStd = ll.findViewById(R.id.videoplayer);
        TextView tv_title = ll.findViewById(R.id.tv_title);

        //热点区域设置圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jzvdStd.setOutlineProvider(new JzViewOutlineProvider(16));
            jzvdStd.setClipToOutline(true);
        }

        jzvdStd.setUp(list.get(position).getVideoUrl(), "");
        tv_title.setText(list.get(position).getTemplateName());
        tv_title.setVisibility(View.GONE);
        jzvdStd.thumbImageView.setOnClickListener(v -> {
            if (clickVideoListener != null) {
                clickVideoListener.onClickVideoListener(list.get(position));
            }
        });

        GlideUtils.getInstance().displayImage(context, list.get(position).getTemplateImage(), jzvdStd.thumbImageView);
        container.addView(ll);
        return ll;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Nothing hides the title again, so a page that has been primary keeps its title until it
        // is destroyed and rebuilt. getCurrView returns null until this has run once.
        view = (View) object;
        JzvdStd jzvdStd = view.findViewById(R.id.videoplayer);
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

    public interface onClickVideoListener {
        void onClickVideoListener(TempPlateInfoEntity info);
    }
}
