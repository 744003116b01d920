/*
 * Shows the user's saved templates in a two-column grid, or an empty-state block with a button
 * when there are none. loadData registers the fragment on the default EventBus and requests the
 * favorites, and handleResult chooses between the grid and the empty state. An OpenEvent of type 6
 * clears the list and fetches it again through reloadData. The empty-state button posts a type 5
 * event tagged for the classify tab and closes the current activity. The bus registration ends in
 * onDestroyView.
 */
package com.normerix.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseFragmentView;
import com.normerix.contract.FavoritesContract;
import com.normerix.event.OpenEvent;
import com.normerix.holder.LoadMoreHolder;
import com.normerix.presenter.FavoritesListPresenter;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.widget.ItemDecoration;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.FavoritesListView;
import com.normerix.util.ActivityCollection;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏列表
 */
public class FavoritesListFragment extends BaseFragmentView<FavoritesListPresenter, FavoritesContract.View> implements LoadMoreHolder.OnLoadMoreListener {

    private FavoritesListView lv_favorites;
    /**
     * Null until the first response; each response replaces it rather than adding to it.
     */
    private List<TempPlateInfoEntity> list;
    private TextView tv_find_more;
    private TextView tv_context;
    private ImageView iv_background;
    private LinearLayout ll_not_data;


    @Override
    protected void reloadData() {
        // Reloads go through loadData, so the registration check there also covers them.
        loadData();
    }

    @Override
    protected void loadData() {
        // EventBus rejects registering the same subscriber twice, and loadData runs again on each
        // reload, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        p.getContract().requestFavorites();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }


    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.fra_favorites, null);
        lv_favorites = getViewById(view, R.id.lv_favorites);
        tv_find_more = getViewById(view, R.id.tv_find_more);
        tv_context = getViewById(view, R.id.tv_context);
        iv_background = getViewById(view, R.id.iv_background);
        ll_not_data = getViewById(view, R.id.ll_not_data);
        // The empty-state text, image and button label are set once, each time the page is
        // created.
        tv_context.setText("您还没有收藏过哦！");
        iv_background.setImageResource(R.drawable.user_icon_default_collect);
        tv_find_more.setText("去设置");
        lv_favorites.setLoadMoreListener(this);
        tv_find_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenEvent openEvent = new OpenEvent();
                // The classify tag and type 5 tell subscribers what to open; this fragment itself
                // reacts only to type 6.
                openEvent.setPageTag(HomeActivity.CLASSIFY_FRAG_TAG);
                openEvent.setOperateType(5);
                EventBus.getDefault().post(openEvent);
                // Finishes whichever activity ActivityCollection reports as current.
                ActivityCollection.getInstance().getCurrentActivity().finish();
            }
        });
        return view;
    }

    @Override
    public FavoritesListPresenter getPresenter() {
        return new FavoritesListPresenter();
    }

    @Override
    public FavoritesContract.View getContract() {
        return new FavoritesContract.View() {
            @Override
            public void handleResult(ResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                list = entity.getList();
                // A null list and an empty list both lead to the empty state.
                if (list == null || list.size() == 0) {
                    lv_favorites.setVisibility(View.GONE);
                    ll_not_data.setVisibility(View.VISIBLE);
                } else {
                    ll_not_data.setVisibility(View.GONE);
                    lv_favorites.setVisibility(View.VISIBLE);
                    // A new layout manager is created on every non-empty result.
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    //设置间隙不留
                    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    // Reloads run this branch again, so the gap is added only once.
                    if (lv_favorites.getItemDecorationCount() == 0) lv_favorites.addItemDecoration(new ItemDecoration(10, 0, 0, 10));
                    lv_favorites.setLayoutManager(manager);
                    lv_favorites.setData(list);
                }
            }

            @Override
            public void errorResult(String error) {
                showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    /**
     * 现在收藏已经不到加载更多了
     */
    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        // Only writes a log line; no further page is requested.
        LogUtil.e("gbf","onLoadMore");
    }

    // 在订阅方法, 即观察者中声明这个注解并指定在主线程中执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event) {
        // Only type 6 reacts. The old list is cleared first (and the grid told, so no layout runs
        // on rows that are gone), then favorites are requested again.
        if (event.getOperateType() == 6) {
            if (list != null) {
                list.clear();
                if (lv_favorites.adapter != null) lv_favorites.adapter.notifyDataSetChanged();
            }
            reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in loadData, so events stop reaching a view that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
