/*
 * Implements the MagicIndicator pager indicator interface as a plain View whose callbacks are all
 * empty. It ignores scroll, selection and position data and draws nothing beyond what View draws
 * by default, so it can fill an indicator slot where no indicator should show.
 */
package com.ralveno.quickshowlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class CostomPagerIndicator extends View implements IPagerIndicator {

    public CostomPagerIndicator(Context context) {
        super(context);
    }

    public CostomPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {

    }
}
