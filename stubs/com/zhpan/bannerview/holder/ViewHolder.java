// Stand-in for BannerViewPager (com.zhpan.bannerview), which no registry here serves.
package com.zhpan.bannerview.holder;

import android.view.View;

/**
 * Builds one banner page: the layout to inflate and how to fill it with one item of data.
 */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
