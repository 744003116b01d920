/*
 * Connects a ViewPager to a MagicIndicator by adding a page-change listener that forwards scroll,
 * selection and scroll-state events to the indicator. bind also recolors the indicator on every
 * selection from a fixed color table. For that it needs the indicator's navigator to be a
 * CommonNavigator whose pager indicator is a TriangularPagerIndicator, or the casts throw
 * ClassCastException. bindView forwards events unchanged, except that page 4 is reported to the
 * indicator as page 0. Neither method removes its listener, so calling both, or one of them twice,
 * on the same pager leaves several listeners that all run.
 */
package com.normerix.ui.widget;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;

/**
 * <p>说明: 用于绑定 ViewPager和MagicView(指示器)的工具类</p>
 */
public class ViewPagerHelper {

    /**
     * Nine hex colors indexed by the selected page; Color.parseColor throws
     * IllegalArgumentException for any entry it cannot parse.
     */
    private static String[] colorData = {"#6236FF","#F536FF","#FF3678","#FF6D36","#FFAC36","#25BB7E","#0091FF","#6236FF","#F536FF"};

    /**
     * 初始化
     *
     * @param magicIndicator 指示器
     * @param pager          ViewPager
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The selection is forwarded before recoloring, so the indicator already knows the
                // new page when it receives the color.
                magicIndicator.onPageSelected(position);
                // Looked up on each selection rather than once at bind time, so it uses whatever
                // pager indicator the navigator holds at that moment.
                TriangularPagerIndicator pagerIndicator = (TriangularPagerIndicator) ((CommonNavigator)magicIndicator.getNavigator()).getPagerIndicator();
                // Positions past the array wrap around. With 9 colors, page 9 uses index 0 and page
                // 20 uses index 2.
                if (position >= colorData.length){
                    pagerIndicator.setInvalidate(Color.parseColor(colorData[position % colorData.length]));
                }else {
                    pagerIndicator.setInvalidate(Color.parseColor(colorData[position]));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }


    public static void bindView(final MagicIndicator magicIndicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Only page 4 is remapped: selecting page 4 highlights tab 0, while pages 0 to 3
                // and 5 onward pass through unchanged.
                if (position == 4) {
                    magicIndicator.onPageSelected(0);
                } else {
                    magicIndicator.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
