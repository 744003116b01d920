/*
 * Builds the tab strip for a ViewPager, with one title per entry of the type list and a triangular
 * indicator. Each title is grey when idle and takes a color from a fixed palette when selected.
 * Tapping a title moves the ViewPager to that title's index, so the title index and the page index
 * are the same number.
 */
package com.normerix.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.normerix.ui.widget.ScaleTransitionPagerTitleView;
import com.ralveno.common.entity.TempPlateTypeInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Tab count and title text both come from this list, read by index.
     */
    public List<TempPlateTypeInfo> list;
    private ViewPager mViewPager;

    public NavigatorAdapter(List<TempPlateTypeInfo> types, ViewPager viewPager) {
        this.list = types;
        this.mViewPager = viewPager;
    }

    /**
     * Selected colors by tab index; the first entry is also the indicator color.
     */
    private String[] colorData = new String[]{"#6236FF", "#F536FF", "#FF3678", "#FF6D36", "#FFAC36", "#25BB7E", "#0091FF", "#6236FF", "#F536FF"};

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));

        // Indexes from the table length on reuse the table from the start. With 9
        // colors, index 10 takes colorData[1].
        if (index >= colorData.length) {
            simplePagerTitleView.setSelectedColor(Color.parseColor(colorData[index % colorData.length]));
        } else {
            simplePagerTitleView.setSelectedColor(Color.parseColor(colorData[index]));
        }

        simplePagerTitleView.setText(list.get(index).getTypeName());
        simplePagerTitleView.setTextSize(14);
        // The lambda captures this title's index, so each title jumps to its own page.
        simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
        // Same color as colorData[0], the selected color of the first tab.
        indicator.setLineColor(Color.parseColor("#6236FF"));
        return indicator;

    }
}
