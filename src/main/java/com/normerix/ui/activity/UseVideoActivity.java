/*
 * Shows the user's made videos in a two-column staggered grid, merging local entries read from
 * DBManager with the list returned by GetUseVideoUseCase. loadData registers the activity on
 * EventBus and runs the use case, and its onNext either builds a new shared list or keeps the
 * current one before setData switches between the grid and the empty-state panel. An OpenEvent
 * with operate type 1 or 7, such as the one VideoDetailActivity posts, clears the list and
 * triggers a fresh load. The empty-state button posts a type 5 OpenEvent aimed at the home
 * classify page and closes this screen.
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
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.UserVideoRecyclerView;
import com.normerix.util.StatueBarUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.GetUseVideoUseCase;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UseVideoActivity extends BaseLoadDataActivity2 {

    private UserVideoRecyclerView rl_classify_list;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LinearLayout ll_not_data;
    private TextView tv_context;
    private ImageView iv_background;
    private TextView tv_find_more;


    /**
     * Merged list bound to the grid, with reversed local entries first and then server entries. It
     * is null until the first response and is emptied by onOpenEvent to force a rebuild.
     */
    private List<Object> list;

    @Override
    protected void reloadData() {
        // A reload is a full loadData pass, and whether the list is rebuilt is decided by the
        // count check in onNext.
        loadData();
    }

    @Override
    protected void loadData() {
        // loadData runs again on every reload, and greenrobot EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The use case is run with null params, and the results arrive through this observer.
        new GetUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // Local entries are read on every response so that the check below can subtract
                // their count from the current list size.
                List<TempPlateInfoEntity> tempPlateInfoList = DBManager.getInstance().queryVideoBuilder(1);

                // Rebuild the list (local drafts first, newest on top) when the server count changed
                if (list == null || responseEntity.getList().size()!= list.size()-tempPlateInfoList.size()) {
                    // Example: a list of 2 local plus 5 server items has size 7, so a response of
                    // 5 items with 2 local entries gives 5 == 7 - 2 and keeps the old list, while
                    // 6 items rebuild it. A cleared list (size 0) is always rebuilt unless both
                    // sources are empty, which gives the same empty result anyway.
                    list = new ArrayList<>();
                    // The query result is reversed in place before being copied, so the grid shows
                    // local entries in the opposite order from the one queryVideoBuilder returns.
                    Collections.reverse(tempPlateInfoList);
                    list.addAll(tempPlateInfoList);
                    list.addAll(responseEntity.getList());
                }
                // Called even when the old list was kept, which rebinds the same list to a freshly
                // set layout manager.
                setData();
            }

            @Override
            public void onError(Throwable e) {
                // On any failure the page switches to the error state, and the list keeps its
                // previous contents for the next attempt.
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("onOpenEvent==" + openEvent);
        switch (openEvent.getOperateType()) {
            case 1:
            case 7:
                if (list != null) {
                    list.clear();
                }
                reloadData();
                break;
            default:
                break;
        }
    }


    private void setData() {
        // A null or empty list shows the empty-state panel and hides the grid.
        if (list == null || list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_classify_list.setVisibility(View.GONE);
        } else {
            ll_not_data.setVisibility(View.GONE);
            rl_classify_list.setVisibility(View.VISIBLE);
            // A new two-column vertical manager is set on every non-empty call; GAP_HANDLING_NONE
            // stops RecyclerView from moving items between columns to close gaps.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            rl_classify_list.setLayoutManager(staggeredGridLayoutManager);
            rl_classify_list.setData(list);
        }

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected View createSuccessPage() {
        // onNext calls showPageByState(SUCCESS) before setData, and setData uses the views looked
        // up here.
        StatueBarUtils.setStatusBar(this, false, false);
        View view = View.inflate(this, R.layout.fra_user_video, null);
        rl_classify_list = getViewById(view, R.id.rl_classify_list);


        tl_toolbar.setVisibility(View.VISIBLE);
        tl_toolbar.setNavigationOnClickListener(v -> finish());
        tl_toolbar.setNavigationIcon(R.drawable.icon_back);
        tv_title.setText("我的作品");
        tv_title.setTextColor(getResources().getColor(R.color.dialog_title_text));

        rl_classify_list.setNestedScrollingEnabled(false);
        ll_not_data = getViewById(view, R.id.ll_not_data);
        tv_context = getViewById(view, R.id.tv_context);
        iv_background = getViewById(view, R.id.iv_background);
        tv_find_more = getViewById(view, R.id.tv_find_more);
        iv_background.setImageResource(R.drawable.user_icon_default_works);
        tv_context.setText("您还没有作品哦!");
        tv_find_more.setText("去制作");
        tv_find_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the user over to the home classify page with a type 5 OpenEvent, then
                // closes this screen.
                OpenEvent openEvent = new OpenEvent();
                openEvent.setPageTag(HomeActivity.CLASSIFY_FRAG_TAG);
                openEvent.setOperateType(5);
                EventBus.getDefault().post(openEvent);
                UseVideoActivity.this.finish();
            }
        });
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadData, so a destroyed activity stops receiving
        // OpenEvents.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


}
