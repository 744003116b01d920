// Stand-in for BannerViewPager (com.zhpan.bannerview), which no registry here serves.
package com.zhpan.bannerview.holder;

/**
 * Makes a new holder for each banner page.
 */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
