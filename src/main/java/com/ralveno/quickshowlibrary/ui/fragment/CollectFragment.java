/*
 * Shows the user's favorite templates in a two-column staggered grid, with an empty-state panel
 * when there are none. loadData fetches the list through GetFavoriteslist. The first response
 * creates the CollectAdapter, later ones reuse it, and showNotData switches between grid and
 * panel. The fragment listens for OpenEvent on EventBus between onCreateView and onDestroyView. A
 * type-4 event with an index removes that entry locally, while index -1 triggers a full reload.
 */
package com.ralveno.quickshowlibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.GetFavoriteslist;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.CollectAdapter;
import com.ralveno.quickshowlibrary.base.BaseLoadDataFragment;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.ui.widget.ItemDecoration;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectFragment extends BaseLoadDataFragment {
    private RecyclerView rl_classify_list;
    /**
     * Replaced by each response and shrunk in place by onOpenEvent removals.
     */
    private List<TempPlateInfoEntity> list;
    private LinearLayout ll_not_data;
    private TextView tv_context;
    private TextView tv_find_more;
    /**
     * Created on the first response and null until then, so showNotData and onOpenEvent rely on a
     * load having succeeded.
     */
    private CollectAdapter listDataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscription matches each
        // view's lifetime.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void reloadData() {
        loadData();
    }

    @Override
    protected void loadData() {
        // The favorites request is run with null params.
        new GetFavoriteslist().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
                showPageByState(PageContainer.PageState.SUCCESS);
                list = value.getList();
                // On reloads the existing adapter is kept and receives the new list through
                // notifyDataSetChanged(list) in showNotData.
                if (rl_classify_list.getAdapter() == null) {
                    listDataAdapter = new CollectAdapter(list, getContext());
                    rl_classify_list.setAdapter(listDataAdapter);
                }
                showNotData();
            }

            @Override
            public void onError(Throwable e) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        }, null);
    }

    private void showNotData() {
        // A null or empty list shows the empty panel and hides the grid; otherwise the grid is
        // shown and the adapter gets the current list.
        if (list == null || list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_classify_list.setVisibility(View.GONE);
        } else {
            ll_not_data.setVisibility(View.GONE);
            rl_classify_list.setVisibility(View.VISIBLE);
            listDataAdapter.notifyDataSetChanged(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        if (openEvent.getOperateType() == 4) {//判断是否是删除
            // Index -1 means no single position is given, so the whole list is fetched again;
            // index 2, for example, drops the third favorite without a request.
            if (openEvent.getIndex() != -1) {
                list.remove(openEvent.getIndex());
                listDataAdapter.notifyDataSetChanged();
                showNotData();
            } else {
                reloadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.classifyinfo_view, null);
        rl_classify_list = getViewById(view, R.id.rl_classify_list);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Reuses the layout of the template list screen with a different spacing.
        rl_classify_list.addItemDecoration(new ItemDecoration(10, 0, 0, 10));
        rl_classify_list.setLayoutManager(mLayoutManager);
        ll_not_data = getViewById(view, R.id.ll_not_data);
        tv_context = getViewById(view, R.id.tv_context);
        tv_find_more = getViewById(view, R.id.tv_find_more);
        // Because the layout is shared, the empty panel's text is set here and its "find more"
        // link is hidden.
        tv_context.setText("您还没有收藏任何模板哦！");
        tv_find_more.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
