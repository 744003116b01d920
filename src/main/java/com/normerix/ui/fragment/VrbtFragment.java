/*
 * Shows the Vrbt entries from GetVrbtListUseCase in a vertical list, under a header for the entry
 * whose setting flag is 1. The header shows that entry's frame image and title, or a "none" text
 * when no entry has the flag. loadData fills the list and then scans it for the flagged entry.
 * OpenEvent posts, received between the register in onCreateView and the unregister in
 * onDestroyView, trigger a new fetch for type 1 and for type 3 with index -1.
 */
package com.normerix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseLoadDataFragment;
import com.normerix.event.OpenEvent;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.VrbtRecyclerView;
import com.normerix.util.GlideUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.VrbtInfoEntity;
import com.ralveno.common.usecase.GetVrbtListUseCase;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VrbtFragment extends BaseLoadDataFragment {
    private VrbtRecyclerView rl_vrbt_list;
    /**
     * ll_vrbt is the header for the flagged entry, and tv_null is the "none" text. Every path in
     * onNext shows exactly one of the two.
     */
    private LinearLayout ll_vrbt;
    private TextView tv_use_in;
    private ImageView iv_frameImage;
    private TextView tv_vrbt_name;
    private TextView tv_null;
    /**
     * The latest result, replaced on every successful load.
     */
    private List<VrbtInfoEntity> list ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; EventBus rejects a duplicate registration.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void reloadData() {
        loadData();
    }

    @Override
    protected void loadData() {
        new GetVrbtListUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                list = entity.getList() ;
                // On an empty list the loop below does not run, so the "none" state is set here.
                // The list is shown in either case, so an empty result clears the old rows.
                if(list.size()==0){
                    ll_vrbt.setVisibility(View.GONE);
                    tv_null.setVisibility(View.VISIBLE);
                }
                rl_vrbt_list.setData(list);
                // Each entry before the first flagged one sets the "none" state, and the match
                // overrides it and stops the scan. Example: flags [0,1,1] give "none" at index 0,
                // then the header for index 1, and index 2 is never read. Flags [0,0] leave "none"
                // showing.
                for (int i = 0 ; i< list.size() ;i++){
                    VrbtInfoEntity infoEntity = list.get(i);
                    if(infoEntity.getSettingFlag()==1){
                        // GlideUtils loads the frame image into the header's image view, with
                        // white passed as a color resource.
                        GlideUtils.displayRadiusImage(getContext(),infoEntity.getFrameImage(),iv_frameImage,R.color.white);
                        // Nothing in this file hides tv_use_in again on later loads.
                        tv_use_in.setVisibility(View.VISIBLE);
                        tv_vrbt_name.setText(infoEntity.getVideoTitle());
                        tv_null.setVisibility(View.GONE);
                        ll_vrbt.setVisibility(View.VISIBLE);
                        break;
                    }else{
                        tv_null.setVisibility(View.VISIBLE);
                        ll_vrbt.setVisibility(View.GONE);
                    }
                }

            }
            @Override
            public void onError(Throwable e) {
                // A failed fetch shows the error page and leaves the list and header unchanged.
                showPageByState(PageContainer.PageState.ERROR);
            }
            @Override
            public void onComplete() {
            }
        },null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event){
        LogUtil.e("onOpenEvent"+"=="+event);
        switch (event.getOperateType()){
            case 1:     //刷新列表
                reloadData();
                break;
            case 3:   //删除
                // Under type 3 only index -1 is handled. Any other index leaves the list as it is.
                if(event.getIndex()==-1){
                    reloadData();
                }
                break;
        }
    }

    @Override
    protected View createSuccessPage() {
        View v = View.inflate(getContext(), R.layout.fra_vrbt, null);
        rl_vrbt_list = getViewById(v, R.id.rl_vrbt_list);
        // The entries are shown as a single vertical column.
        rl_vrbt_list.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_use_in = getViewById(v, R.id.tv_use_in);
        iv_frameImage = getViewById(v, R.id.iv_frameImage);
        tv_vrbt_name = getViewById(v, R.id.tv_vrbt_name);
        tv_null = getViewById(v, R.id.tv_null);
        ll_vrbt = getViewById(v, R.id.ll_vrbt);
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
