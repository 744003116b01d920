/*
 * Lists history entries of type 2 from DBManager in a two-column staggered grid, with an
 * empty-state panel whose button sends the user to the home wallpaper page. loadData registers for
 * EventBus and fills the list field before switching to the success page, and createSuccessPage
 * builds the views and binds that list. A WALLPAPER RefreshEvent and every restart re-query the
 * history into a local list, install a fresh layout manager, rebind, and toggle between the grid
 * and the empty panel.
 */
package com.normerix.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity2;
import com.normerix.event.OpenEvent;
import com.normerix.event.RefreshEvent;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.BaseRecyclerView;
import com.normerix.ui.widget.listview.HistoryRecyclerView;
import com.normerix.util.StatueBarUtils;
import com.ralveno.common.entity.HistoryEntity;
import com.ralveno.common.manager.DBManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UseWallpaperActivity extends BaseLoadDataActivity2 {

    private HistoryRecyclerView rl_wallpaper_history;
    private TextView tv_find_more;
    private LinearLayout ll_not_data;
    /**
     * Assigned only in loadData and read by createSuccessPage; onRefresh and onRestart bind a
     * local list and leave this field unchanged.
     */
    private List<HistoryEntity> list;
    private TextView tv_context;
    private ImageView iv_background;

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before showPageByState, because createSuccessPage calls list.size() and would fail
        // on null.
        list = DBManager.getInstance().getHistory(2);
        showPageByState(PageContainer.PageState.SUCCESS);

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }


    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this, false, false);
        View view = View.inflate(this, R.layout.frag_video_history, null);
        tl_toolbar.setVisibility(View.VISIBLE);
        tl_toolbar.setNavigationOnClickListener(v -> finish());
        tl_toolbar.setNavigationIcon(R.drawable.icon_back);
        tv_title.setTextColor(getResources().getColor(R.color.dialog_title_text));
        tv_title.setText("动态壁纸");
        rl_wallpaper_history = getViewById(view, R.id.rl_wallpaper_history);
        // Two vertical staggered columns; GAP_HANDLING_NONE keeps RecyclerView from shifting items
        // between columns to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_wallpaper_history.setLayoutManager(staggeredGridLayoutManager);
        // History type 2 matches the getHistory(2) query that supplies the data.
        rl_wallpaper_history.setHistoryType(2);
        tv_find_more = getViewById(view, R.id.tv_find_more);
        ll_not_data = getViewById(view, R.id.ll_not_data);
        rl_wallpaper_history.setData(list);
        tv_context = getViewById(view, R.id.tv_context);
        tv_context.setText("您还没有设置动态壁纸哦");
        iv_background = getViewById(view, R.id.iv_background);
        tv_find_more.setText("去设置");
        tv_find_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenEvent openEvent = new OpenEvent();
                openEvent.setPageTag(HomeActivity.WALLPAPER_FRAG_TAG);
                openEvent.setOperateType(5);
                // A type 5 OpenEvent with the wallpaper page tag is posted, and then this screen
                // finishes.
                EventBus.getDefault().post(openEvent);
                UseWallpaperActivity.this.finish();
            }
        });
        iv_background.setImageResource(R.drawable.user_icon_default_live_wallpaper);

        // At build time the code only switches to the empty panel when there are no entries; the
        // refresh paths set both states.
        if (list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_wallpaper_history.setVisibility(View.GONE);
        }
        rl_wallpaper_history.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(int position) {

            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent.getRefreshType() == RefreshEvent.WALLPAPER) {

            List<HistoryEntity> history = DBManager.getInstance().getHistory(2);
            // A new staggered manager is installed on each refresh before the data is rebound,
            // matching the setup in createSuccessPage.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rl_wallpaper_history.setLayoutManager(staggeredGridLayoutManager);
            rl_wallpaper_history.setData(history);
            if (history.size() == 0) {
                ll_not_data.setVisibility(View.VISIBLE);
                rl_wallpaper_history.setVisibility(View.GONE);
            } else {
                ll_not_data.setVisibility(View.GONE);
                rl_wallpaper_history.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {


        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the onRefresh steps on restart, so entries stored while the activity was stopped
        // appear when it returns.
        List<HistoryEntity> history = DBManager.getInstance().getHistory(2);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_wallpaper_history.setLayoutManager(staggeredGridLayoutManager);
        rl_wallpaper_history.setData(history);
        if (history.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_wallpaper_history.setVisibility(View.GONE);
        } else {
            ll_not_data.setVisibility(View.GONE);
            rl_wallpaper_history.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData.
        EventBus.getDefault().unregister(this);
    }
}
