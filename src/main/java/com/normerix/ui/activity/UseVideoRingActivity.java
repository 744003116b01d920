/*
 * Lists history entries of type 3 from DBManager in a two-column grid, with an empty-state panel
 * whose button sends the user to the home wallpaper page. loadData registers for EventBus and
 * reads the list before switching to the success page, and createSuccessPage binds that list to
 * the views it creates. The list is read again and rebound when a VIDEORING RefreshEvent arrives
 * and whenever the activity restarts, and each time the screen toggles between the grid and the
 * empty panel.
 */
package com.normerix.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity2;
import com.normerix.event.OpenEvent;
import com.normerix.event.RefreshEvent;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.HistoryRecyclerView;
import com.normerix.util.StatueBarUtils;
import com.ralveno.common.entity.HistoryEntity;
import com.ralveno.common.manager.DBManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//来电视频页面
public class UseVideoRingActivity extends BaseLoadDataActivity2 {

    private HistoryRecyclerView rl_wallpaper_history;
    private TextView tv_find_more;
    private LinearLayout ll_not_data;
    /**
     * Current history entries, assigned by loadData, onRefresh and onRestart. createSuccessPage
     * calls size() on this list, so it has to be assigned before the page is built.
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
        // Read before showPageByState so that the page built for the success state has data to
        // bind.
        list = DBManager.getInstance().getHistory(3);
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
        tl_toolbar.setNavigationIcon(R.drawable.icon_back);
        tl_toolbar.setNavigationOnClickListener(v -> finish());
        tv_title.setText("来电视频");
        tv_title.setTextColor(getResources().getColor(R.color.dialog_title_text));

        rl_wallpaper_history = getViewById(view, R.id.rl_wallpaper_history);
        // Plain two-column grid, so cells in a row share a height, unlike the staggered layout
        // used by the wallpaper screen.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rl_wallpaper_history.setLayoutManager(layoutManager);
        // History type 3 matches the getHistory(3) query that supplies the data.
        rl_wallpaper_history.setHistoryType(3);
        tv_find_more = getViewById(view, R.id.tv_find_more);
        ll_not_data = getViewById(view, R.id.ll_not_data);

        rl_wallpaper_history.setData(list);
        tv_context = getViewById(view, R.id.tv_context);
        iv_background = getViewById(view, R.id.iv_background);
        tv_context.setText("您还没有设置来电视频哦！");
        iv_background.setImageResource(R.drawable.user_icon_default_video_ring);
        tv_find_more.setText("去设置");
        tv_find_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenEvent openEvent = new OpenEvent();
                openEvent.setPageTag(HomeActivity.WALLPAPER_FRAG_TAG);
                // A type 5 OpenEvent with the wallpaper page tag is posted before this screen
                // finishes.
                openEvent.setOperateType(5);
                EventBus.getDefault().post(openEvent);
                UseVideoRingActivity.this.finish();
            }
        });
        tv_find_more.setVisibility(View.VISIBLE);

        // At build time the code only switches to the empty panel when there are no entries; the
        // refresh paths below set both states.
        if (list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_wallpaper_history.setVisibility(View.GONE);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent.getRefreshType() == RefreshEvent.VIDEORING) {
            list = DBManager.getInstance().getHistory(3);
            rl_wallpaper_history.setData(list);
            if (list.size() == 0) {
                ll_not_data.setVisibility(View.VISIBLE);
                rl_wallpaper_history.setVisibility(View.GONE);
            } else {
                ll_not_data.setVisibility(View.GONE);
                rl_wallpaper_history.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads on restart, so entries stored while the activity was stopped appear when it
        // returns.
        list = DBManager.getInstance().getHistory(3);
        rl_wallpaper_history.setData(list);
        if (list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_wallpaper_history.setVisibility(View.GONE);
        } else {
            ll_not_data.setVisibility(View.GONE);
            rl_wallpaper_history.setVisibility(View.VISIBLE);
        }
    }
}
