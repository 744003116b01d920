/*
 * Shows the user's collected wallpapers in a two-column staggered grid, or an empty-state panel
 * inviting them to collect some. loadData registers on EventBus if needed and requests the list,
 * and handleResult chooses between the grid and the empty panel. An OpenEvent of type 4 clears the
 * held list and loads again. The "去收藏" button posts an OpenEvent with the wallpaper tag and type
 * 5, then finishes the current activity. onDestroyView unregisters from EventBus.
 */
package com.normerix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseFragmentView;
import com.normerix.contract.WallpaperCollectContract;
import com.normerix.event.OpenEvent;
import com.normerix.presenter.WallpaperCollectPresenter;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.widget.ItemDecoration;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.WallpaperCollectListView;
import com.normerix.util.ActivityCollection;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperCollectFragment extends BaseFragmentView<WallpaperCollectPresenter, WallpaperCollectContract.View> {

    private WallpaperCollectListView lv_wallpaper_collect;
    private LinearLayout ll_not_data;
    private TextView tv_find_more;
    private TextView tv_context;
    private ImageView iv_background;
    /**
     * Holds the last fetched list; onOpenEvent clears it before a reload.
     */
    private List<RingEntity> list;

    @Override
    protected void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    protected void reloadData() {
        // A reload is a full loadData, so it goes through the registration check again.
        loadData();
    }

    @Override
    protected void loadData() {
        // loadData runs again on reload and on type-4 events, and EventBus refuses a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        p.getContract().requestWallpaper();
    }

    @Override
    protected View createSuccessPage() {
        View contentView = View.inflate(getContext(), R.layout.fra_wallpaper_collect, null);
        lv_wallpaper_collect = getViewById(contentView, R.id.lv_wallpaper_collect);
        ll_not_data = getViewById(contentView, R.id.ll_not_data);
        tv_find_more = getViewById(contentView, R.id.tv_find_more);
        tv_context = getViewById(contentView, R.id.tv_context);
        iv_background = getViewById(contentView, R.id.iv_background);
        tv_context.setText("您还没有收藏过哦！");
        iv_background.setImageResource(R.drawable.user_icon_default_collect);
        tv_find_more.setText("去收藏");
        // The event asks for the wallpaper page through its tag and operate type 5, then the
        // activity that ActivityCollection reports as current is finished.
        tv_find_more.setOnClickListener(v -> {
            OpenEvent openEvent = new OpenEvent();
            openEvent.setPageTag(HomeActivity.WALLPAPER_FRAG_TAG);
            openEvent.setOperateType(5);
            EventBus.getDefault().post(openEvent);
            ActivityCollection.getInstance().getCurrentActivity().finish();
        });
        return contentView;
    }

    @Override
    public WallpaperCollectPresenter getPresenter() {
        return new WallpaperCollectPresenter();
    }

    @Override
    public WallpaperCollectContract.View getContract() {
        return new WallpaperCollectContract.View() {
            @Override
            public void handleResult(WallpaperResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // The payload is cast to DataEntity; a null or empty list shows the empty-state
                // panel instead of the grid.
                DataEntity data = (DataEntity) entity.getData();
                list = data.getList();
                if (list == null || list.size() == 0){
                    lv_wallpaper_collect.setVisibility(View.GONE);
                    ll_not_data.setVisibility(View.VISIBLE);
                }else {
                    lv_wallpaper_collect.setVisibility(View.VISIBLE);
                    ll_not_data.setVisibility(View.GONE);
                    // Every result builds a new two-column vertical layout manager.
                    // GAP_HANDLING_NONE stops the grid from moving items to fill gaps left by
                    // uneven heights.
                    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    // Reloads run this branch again, so the gap is added only once.
                    if (lv_wallpaper_collect.getItemDecorationCount() == 0) lv_wallpaper_collect.addItemDecoration(new ItemDecoration(10,0,0,10));
                    lv_wallpaper_collect.setLayoutManager(gridLayoutManager);
                    lv_wallpaper_collect.setData(list);
                }
            }

            @Override
            public void errorResult(String message) {
                showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent){
        int operateType = openEvent.getOperateType();
        // Only type 4 triggers a refresh; events of other types are ignored.
        if (operateType == 4){
            if (list != null) {
                list.clear();
            }
            reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the conditional register in loadData, so no events arrive once the view
        // is gone.
        EventBus.getDefault().unregister(this);
    }
}
