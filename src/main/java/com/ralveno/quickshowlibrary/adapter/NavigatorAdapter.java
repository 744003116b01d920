/*
 * Builds the tab strip for a ViewPager through MagicIndicator's CommonNavigator. Each template
 * type gets one scaling title, with a shared gray normal color and its own selected color from a
 * fixed palette, and a triangular indicator is added. Tapping a title moves the ViewPager to that
 * page. The public list field is read directly for both the count and the names.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.quickshowlibrary.ui.widget.ScaleTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 顶部导航适配器
 */
public class NavigatorAdapter extends CommonNavigatorAdapter {

    public List<TempPlateTypeInfo> list;
    private ViewPager mViewPager;

    /**
     * Nine entries; titles past the ninth reuse them from the start.
     */
    private String[] colorData = new String[]{
            "#6236FF", "#F536FF", "#FF3678", "#FF6D36", "#FFAC36",
            "#25BB7E", "#0091FF", "#6236FF", "#F536FF"
    };

    public NavigatorAdapter(List<TempPlateTypeInfo> data, ViewPager viewPager) {
        this.list = data;
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
        // The modulo wraps the index into the palette: position 10 gives 10 % 9 = 1, the same
        // color as position 1. For positions below 9, both branches pick the same entry.
        if (position >= colorData.length) {
            //超出颜色数量时循环使用
            simplePagerTitleView.setSelectedColor(Color.parseColor(colorData[position % colorData.length]));
        } else {
            simplePagerTitleView.setSelectedColor(Color.parseColor(colorData[position]));
        }
        simplePagerTitleView.setText(list.get(position).getTypeName());
        simplePagerTitleView.setTextSize(14);

        simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(position));
        return simplePagerTitleView;

    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
        // The indicator uses the same color string as the palette's first entry.
        indicator.setLineColor(Color.parseColor("#6236FF"));
        return indicator;
    }
}
