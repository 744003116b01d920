/*
 * Feeds a MagicIndicator navigator: one scaling title per fragment page, plus a triangular
 * indicator. A title tap moves the ViewPager to that page, and the indicator uses the selected
 * title's colour.
 */
package com.normerix.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normerix.ui.widget.ScaleTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tabs of my favourites: page 0 the favourite templates, page 1 the collected wallpapers.
 */
public class FavoritesAdapter extends CommonNavigatorAdapter {
    /**
     * Indexed by page, so the fragment list must hold at most two pages, or getTitleView reads
     * past the array.
     */
    private static final String[] TITLES = {"模板", "壁纸"};

    private ViewPager mViewPager;
    private List<Fragment> list;

    public FavoritesAdapter(ViewPager viewPager, List<Fragment> list) {
        this.mViewPager = viewPager;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The tab count follows the fragment list, not TITLES.
        return list.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#6236FF"));
        titleView.setText(TITLES[index]);
        titleView.setTextSize(16);
        // index is captured per title, so each title keeps its own page.
        titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
        indicator.setLineColor(Color.parseColor("#6236FF"));
        return indicator;
    }
}
