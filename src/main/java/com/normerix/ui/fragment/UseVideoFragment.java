/*
 * Lists the videos returned by GetUseVideoUseCase in a two-column grid inside a
 * UserVideoRecyclerView, or an empty-state panel when there are none. loadData stores the result
 * in list, and setData chooses which of the two views is visible. OpenEvent posts arrive only
 * between the register in onCreateView and the unregister in onDestroyView. Type 1 fetches again.
 * Type 3 either clears and fetches again (index -1) or removes one item and pushes the shorter
 * list to the view.
 */
package com.normerix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseLoadDataFragment;
import com.normerix.event.OpenEvent;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.UserVideoRecyclerView;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.usecase.GetUseVideoUseCase;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UseVideoFragment extends BaseLoadDataFragment {

    private UserVideoRecyclerView rl_classify_list ;
    /**
     * Created in createSuccessPage, but attached to the recycler view only in setData, when there
     * are items to show.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager ;
    private LinearLayout ll_not_data;
    private TextView tv_context;
    /**
     * Stays null until a load succeeds.
     */
    private List<Object> list ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must stay balanced with the unregister in onDestroyView, because EventBus rejects a
        // duplicate registration.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void reloadData() {
        loadData();
    }



    @Override
    protected void loadData() {
        // onNext shows the success page and hands the new list to setData. onError shows the error
        // page, and onComplete is empty.
        new GetUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
               // Every result replaces the list and redraws it, so the same count with different
               // items, or an empty list after a delete-all, is shown as it is.
               list = entity.getList() ;
               setData();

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event){
        // Every event is logged at error level before it is handled.
        LogUtil.e("onOpenEvent"+"=="+event);
        switch (event.getOperateType()){
            case 1:     //刷新列表
                reloadData();
                break;
            case 3:   //删除
                // The list is null until a load has succeeded; then there is nothing to clear or
                // remove.
                if(event.getIndex()==-1){
                    if(list!=null) list.clear();
                    reloadData();
                }else if(list!=null){
                    // Example: with three items, index 1 is removed and the view gets the
                    // remaining two. If the removal leaves zero items, the panel replaces the
                    // list.
                    list.remove(event.getIndex()) ;
                    rl_classify_list.updateData(list);
                    // Only the change to empty is handled here. A non-empty list keeps the
                    // visibility that setData last set.
                    if(list.size()==0){
                        ll_not_data.setVisibility(View.VISIBLE);
                        rl_classify_list.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * A null or empty list shows the panel and hides the list. Otherwise the list is shown, given
     * the grid layout manager and filled.
     */
    private void setData(){
        if(list==null||list.size()==0){
            ll_not_data.setVisibility(View.VISIBLE);
            rl_classify_list.setVisibility(View.GONE);
        }else{
            ll_not_data.setVisibility(View.GONE);
            rl_classify_list.setVisibility(View.VISIBLE);
            rl_classify_list.setLayoutManager(staggeredGridLayoutManager);
            rl_classify_list.setData(list);
        }
    }

    @Override
    protected View createSuccessPage() {
        View v = View.inflate(getContext(), R.layout.fra_user_video, null);
        rl_classify_list = getViewById(v, R.id.rl_classify_list);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The list does not take part in nested scrolling, so the enclosing scroll container
        // handles scrolling.
        rl_classify_list.setNestedScrollingEnabled(false);
        ll_not_data = getViewById(v, R.id.ll_not_data);
        tv_context = getViewById(v, R.id.tv_context);
        // The empty-state text tells the user there is no viewing record to look back on.
        tv_context.setText("没有记录癖的你，去哪找回忆");
        return v;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
