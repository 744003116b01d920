/*
 * Shows the user's favorite templates in a two-column staggered grid, or an empty-state panel when
 * there are none. loadData fetches through GetFavoriteslist and needs the views that
 * createSuccessPage builds. The result is stored in list, and showNotData decides whether the grid
 * or the panel is visible. The fragment registers on the EventBus when its view is created and
 * unregisters in onDestroyView. So OpenEvent posts only act while the view exists: type 1 fetches
 * again and type 4 removes one entry.
 */
package com.normerix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.adapter.CollectAdapter;
import com.normerix.base.BaseLoadDataFragment;
import com.normerix.event.OpenEvent;
import com.normerix.ui.widget.ItemDecoration;
import com.normerix.ui.widget.PageContainer;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.GetFavoriteslist;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模板收藏
 */
public class CollectFragment extends BaseLoadDataFragment {

    /**
     * Set in createSuccessPage. Every load result and event handler dereferences it, so the
     * success page must be built before they run.
     */
    private RecyclerView rl_classify_list ;
    private LinearLayout ll_not_data;
    private TextView tv_find_more;
    private TextView tv_context;
    private CollectAdapter listDataAdapter ;
    /**
     * The latest favorites. Each successful load replaces it, and a type 4 event shrinks it in
     * place. It stays null until the first successful load.
     */
    private List<TempPlateInfoEntity> list ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. EventBus rejects a second register of the
        // same subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void reloadData() {
        loadData();
    }

    @Override
    protected void loadData() {
        // onNext switches the container to the success page and fills the grid. onError switches
        // to the error page, and onComplete does nothing.
        new GetFavoriteslist().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                list = entity.getList() ;
                // The adapter is created once, from the first result. Later results reach it
                // through the notifyDataSetChanged(list) call in showNotData rather than through a
                // new adapter.
                if(rl_classify_list.getAdapter()==null){
                    listDataAdapter = new CollectAdapter(list,getContext());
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
        },null);

    }

    /**
     * A null or empty list shows the panel and hides the grid; otherwise the grid is shown and
     * given the list. Example: after the only favorite is removed, the size is 0 and the panel
     * appears.
     */
    private void showNotData(){
        if(list==null||list.size()==0){
          ll_not_data.setVisibility(View.VISIBLE);
          rl_classify_list.setVisibility(View.GONE);
        }else{
            ll_not_data.setVisibility(View.GONE);
            rl_classify_list.setVisibility(View.VISIBLE);
            listDataAdapter.notifyDataSetChanged(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event){
        switch (event.getOperateType()){
            case 1:     //刷新列表
               reloadData();
                break;
            case 4:
                // Index -1 means no single row, so everything is fetched again. Any other index is
                // removed locally, and showNotData then switches to the panel if that was the last
                // item.
                if(event.getIndex()!=-1){
                    list.remove(event.getIndex()) ;
                    listDataAdapter.notifyDataSetChanged();
                    showNotData();
                }else{
                    reloadData();
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createSuccessPage() {
        View v = View.inflate(getContext(), R.layout.classifyinfo_view, null);
        rl_classify_list = getViewById(v, R.id.rl_classify_list);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two spans to
        // close gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_classify_list.addItemDecoration(new ItemDecoration(
                10, 0, 0,
                10));
        rl_classify_list.setLayoutManager(staggeredGridLayoutManager);
        ll_not_data = getViewById(v, R.id.ll_not_data);
        tv_context = getViewById(v, R.id.tv_context);
        tv_find_more = getViewById(v, R.id.tv_find_more);
        // The empty-state text says the user has not favorited any template yet.
        tv_context.setText("您还没有收藏任何模板哦！");
        // The layout's "find more" link is not used on this page.
        tv_find_more.setVisibility(View.GONE);
        return v;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
