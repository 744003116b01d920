/*
 * Lists the user's own videos in a two-column staggered grid fetched through GetUseVideoUseCase,
 * and switches to an empty-state panel when there are none. The list and its adapter are fields
 * shared by the load callback, the EventBus handler and showNotData. An OpenEvent of operate type
 * 3 either reloads everything (index -1) or drops the item at the given index, as MenuPopuWindow
 * posts after a delete. EventBus registration follows the view lifetime.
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
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.usecase.GetUseVideoUseCase;
import com.ralveno.common.util.LogUtil;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.UseVideoAdapter;
import com.ralveno.quickshowlibrary.base.BaseLoadDataFragment;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UseVideoFragment extends BaseLoadDataFragment {

    private RecyclerView rl_classify_list;
    private LinearLayout ll_not_data;
    private TextView tv_context;
    private List<VideoEntity> list;
    private UseVideoAdapter listDataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void reloadData() {
        // A reload simply reruns the same request.
        loadData();
    }

    @Override
    protected void loadData() {
        // A failed request shows the error page, whose tap calls reloadData.
        new GetUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                // The success page is shown before the list views below are touched.
                showPageByState(PageContainer.PageState.SUCCESS);
                list = responseEntity.getList();
                // The adapter is created only on the first response. Later responses only replace
                // the list field, and showNotData passes the new list to the adapter.
                if (rl_classify_list.getAdapter() == null) {
                    listDataAdapter = new UseVideoAdapter(list, getContext());
                    rl_classify_list.setAdapter(listDataAdapter);
                }
                showNotData();
            }

            @Override
            public void onError(Throwable e) {
                // The error page replaces the grid; tapping it leads back through reloadData.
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
        if (openEvent.getOperateType() == 3) {
            // An index of -1 asks for a full reload; any other value is the position of the
            // removed item in the current list.
            if (openEvent.getIndex() == -1) {
                reloadData();
            } else {
                list.remove(openEvent.getIndex());
                listDataAdapter.notifyDataSetChanged();
                showNotData();
            }


        }
    }

    private void showNotData() {
        // A null list (before any response) and an empty list both show the empty panel and hide
        // the grid.
        if (list == null || list.size() == 0) {
            ll_not_data.setVisibility(View.VISIBLE);
            rl_classify_list.setVisibility(View.GONE);
        } else {
            ll_not_data.setVisibility(View.GONE);
            rl_classify_list.setVisibility(View.VISIBLE);
            // Hands the current list reference to the adapter, which matters after a reload has
            // replaced the list.
            if (rl_classify_list.getAdapter() != null) {
                listDataAdapter.notifyDataSetChanged(list);
            }

        }
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.classifyinfo_view, null);
        rl_classify_list = getViewById(view, R.id.rl_classify_list);
        // Two vertical columns. GAP_HANDLING_NONE keeps the manager from moving items between
        // columns to close gaps.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_classify_list.setLayoutManager(manager);
        ll_not_data = getViewById(view, R.id.ll_not_data);
        tv_context = getViewById(view, R.id.tv_context);
        // Text shown in the empty-state panel.
        tv_context.setText("没有记录癖的你，去哪找回忆");
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription opened in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
