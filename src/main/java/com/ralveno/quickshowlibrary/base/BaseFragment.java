/*
 * Base fragment that wraps its content in a PageContainer and loads data lazily, only once the
 * fragment is both visible and has a view. setUserVisibleHint and onCreateView both call
 * lazyLoadData, and the isLoadedData flag ensures loadData runs at most once per fragment
 * instance. The container is kept across view recreation and detached from its old parent in
 * onDestroyView. Subclasses supply the success page, the load and the reload. initPtrFrameLayout
 * sets up a pull-to-refresh frame that routes back into overridable hooks.
 */
package com.ralveno.quickshowlibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralveno.common.util.LogUtil;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseFragment extends Fragment {
    protected boolean isCreated = false;
    /**
     * Starts true, so a fragment that never gets setUserVisibleHint loads as soon as its view is
     * created.
     */
    protected boolean isVisibleToUser = true;
    protected boolean isLoadedData = false;
    protected PageContainer pageContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + this.getClass().getSimpleName());
    }

    /**
     * May run before onCreateView; isCreated is then false, so loading waits until the view
     * exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + this.getClass().getSimpleName() + " isVisibleToUser=" + isVisibleToUser);
        isCreated = true;
        getIntentData();

        // A recreated view reuses the old container and skips lazyLoadData, so loaded data is not
        // fetched again.
        if (pageContainer == null) {
            pageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return BaseFragment.this.createSuccessPage();
                }

                @Override
                protected void reloadData() {
                    BaseFragment.this.reloadData();
                }
            };
            pageContainer.show(PageContainer.PageState.LOADING);
            lazyLoadData();
        }
        return pageContainer;
    }

    /**
     * Sets isLoadedData before calling loadData, so a nested visibility change during loading
     * cannot trigger a second load.
     */
    private void lazyLoadData() {
        if (isVisibleToUser && isCreated && !isLoadedData) {
            isLoadedData = true;
            loadData();
        }
    }

    public void showPageByState(PageContainer.PageState state) {
        if (pageContainer != null) {
            pageContainer.show(state);
        }
    }

    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Empty hook called in onCreateView before the container is built, for subclasses to read
     * arguments.
     */
    protected void getIntentData() {

    }

    protected abstract void loadData();

    protected abstract View createSuccessPage();

    protected abstract void reloadData();

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        // Detaches the kept container so the next onCreateView can return it without the view
        // already having a parent.
        if (pageContainer != null) {
            ViewParent viewParent = pageContainer.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(pageContainer);
            }
        }
        LogUtil.e("===onDestroyView==" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + this.getClass().getSimpleName());
        isCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * PtrFrameLayout 通用初始化
     */
    protected void initPtrFrameLayout(PtrFrameLayout frame, PtrHandler handler) {
        if (frame == null) {
            return;
        }
        // A resistance of 1.7 makes the header move less than the finger; the refresh triggers
        // once the pull reaches 1.2 times the header height.
        frame.setResistance(1.7f);
        //下拉时比例
        frame.setRatioOfHeaderHeightToRefresh(1.2f);
        //屏幕滑动后恢复初始状态时间
        frame.setDurationToClose(3000);
        frame.setDurationToCloseHeader(1000);
        frame.disableWhenHorizontalMove(true);

        // With pull-to-refresh off, refresh starts on release rather than during the pull, and the
        // header stays visible while refreshing.
        frame.setPullToRefresh(false);
        frame.setKeepHeaderWhenRefresh(true);



        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());

        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
        // With a null handler, the frame gets a CustomPtrHandler that routes to this fragment's
        // checkCanDoRefresh and onRefreshBegin.
        if (handler == null) {
            frame.setPtrHandler(new CustomPtrHandler());
        }
    }
    /**
     * 刷新动作触发
     */
    protected void onRefreshBegin(final PtrFrameLayout frame) {

    }
    /**
     * By default refresh is allowed when the content can no longer scroll up; the ptrHandler
     * argument lets overrides use isListViewReachTopEdge.
     */
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header, final CustomPtrHandler ptrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
    class CustomPtrHandler implements PtrHandler{

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseFragment.this.checkCanDoRefresh(frame, content, header,this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseFragment.this.onRefreshBegin(frame);
        }

        /**
         * 判断内容列表是否已经是第一个item，而且已经完全显示
         */
        public boolean isListViewReachTopEdge(final ListView listView) {
            // A list with no children shown is at its top; getChildAt(0) would be null.
            return listView.getFirstVisiblePosition() == 0 && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0);
        }
    }



}
