/*
 * Loads one page of live wallpapers through the presenter and shows it in a staggered grid.
 * loadData sends the request; handleResult in the contract view switches to the success page and
 * hands the list to the grid. A tap starts TempPlateListActivity with the tapped position, and
 * reloadData repeats the same request.
 */
package com.normerix.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseFragmentView;
import com.normerix.contract.WallpaperContract;
import com.normerix.presenter.WallpaperPresenter;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.WallPaperListRecyclerView;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Wallpaper tab: the live wallpapers (get_ring_list of pid "-5") in a two-column grid. A tap
 * opens the swipe player on the same list at that wallpaper.
 */
public class WallpaperFragment extends BaseFragmentView<WallpaperPresenter, WallpaperContract.View> {
    /**
     * The live-wallpaper category, the one TempPlateListActivity reloads for TYPE_WALLPAPER.
     */
    private static final String LIVE_WALLPAPER = "-5";

    private WallPaperListRecyclerView lv_wallpaper;

    @Override
    protected void loadData() {
        // Asks for 20 items of category LIVE_WALLPAPER, with the start value "0".
        p.getContract().requestWallpaperData(LIVE_WALLPAPER, "0", 20);
    }

    @Override
    protected void reloadData() {
        loadData();
    }

    @Override
    protected View createSuccessPage() {
        View contentView = View.inflate(getContext(), R.layout.fra_wallpaper, null);
        lv_wallpaper = getViewById(contentView, R.id.lv_wallpaper);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to close
        // gaps, so tiles stay where they are when the user scrolls back.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        lv_wallpaper.setLayoutManager(layoutManager);
        lv_wallpaper.setVideoType(WallPaperListRecyclerView.TYPE_LIST);
        // The player reloads the list from the top and starts at star, the tapped position.
        lv_wallpaper.setOnItemOnClickListener(position -> TempPlateListActivity.startActivity(getContext(),
                String.valueOf(position), TempPlateListActivity.TYPE_WALLPAPER));
        return contentView;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public WallpaperPresenter getPresenter() {
        return new WallpaperPresenter();
    }

    @Override
    public WallpaperContract.View getContract() {
        return new WallpaperContract.View() {
            @Override
            public void handleResult(WallpaperResponseEntity responseEntity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // The data of this response is taken to be a RingListDataEntity; any other type
                // would throw ClassCastException here.
                RingListDataEntity data = (RingListDataEntity) responseEntity.getData();
                lv_wallpaper.setData(data.getList());
            }
        };
    }
}
