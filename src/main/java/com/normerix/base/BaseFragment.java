/*
 * Base for fragments that load their data lazily into a PageContainer, which switches between a
 * loading page, a success page built by the subclass and other states. loadData runs once, at the
 * first moment the fragment is both created and visible, whichever of setUserVisibleHint and
 * onCreateView gets there last. The container is built once and kept across view teardown. It is
 * detached from its old parent so the next onCreateView can return it again. Pull-to-refresh setup
 * routes the library's callbacks back to overridable methods of the fragment.
 */
package com.normerix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.normerix.ui.widget.PageContainer;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseFragment extends Fragment{

    // 多态区域的容器
    protected PageContainer pageContainer;

    // 标识页面对象是否创建
    protected boolean isCreated = false;

    // 标识是否可见
    protected boolean isVisibleToUser = true;

    /**
     * Set once loadData has been called and never cleared here, so lazy loading happens at most
     * once per instance. isVisibleToUser starts true, so a fragment that never gets a visibility
     * hint still loads on its first onCreateView.
     */
    protected boolean isLoadedData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" +  getClass().getSimpleName());
    }

    /**
     * fragment是否对用户可见的标识。
     * 我们使用这个方法实现懒加载，因此子类不需要重写这个方法。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        // If the view does not exist yet, isCreated is false and the load waits for onCreateView.
        lazyLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" +  getClass().getSimpleName() + " isVisibleToUser=" + isVisibleToUser);

        isCreated = true;

        // Runs on every view creation, before the container is built.
        getIntentData();

        // Only the first view creation builds the container and tries to load; later ones return
        // the kept container as is.
        if(pageContainer == null) {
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
     * 页面已创建且可见时，只加载一次数据
     */
    private void lazyLoadData() {
        // Example: if the hint turns true and the view is created afterwards, the load happens in
        // onCreateView. If the view is created while the hint is false, the load happens later
        // when the hint turns true.
        if (isVisibleToUser && isCreated && !isLoadedData) {
            isLoadedData = true;
            loadData();
        }
    }

    public void showPageByState(PageContainer.PageState pageState) {
        if(pageContainer != null) {
            pageContainer.show(pageState);
        }
    }


    /**
     * 重载失败后，重新加载页面数据
     */
    protected abstract void reloadData();

    /**
     * 创建成功页面
     * @return 返回成功页面对象
     */
    protected abstract View createSuccessPage();

    /**
     * 加载页面数据
     */
    protected abstract void loadData();

    /**
     * 获取Activity传递过来的数据
     */
    protected void getIntentData() {

    }


    // 公共方法
    // UI常见操作

    /**
     * FindViewById
     * @param parent
     * @return
     */
    protected <T extends View>T getViewById(View parent, int id) {
        return (T)parent.findViewById(id);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a visibility change from loading while there is no view.
        isCreated = false;

        if(pageContainer != null) {
            ViewParent viewParent = pageContainer.getParent();
            // A view can have only one parent, so the kept container must be removed before it is
            // returned again.
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(pageContainer);
            }
        }

        LogUtil.e("===onDestroyView==" +  getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.e("===onDestroy==" +  getClass().getSimpleName());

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
     * A non-null ptrHandler is not installed here; the caller must set it. With null,
     * CustomPtrHandler sends the checks and the refresh start to this fragment's methods.
     */
    protected void initPtrFrameLayout(PtrFrameLayout mPtrFrameLayout,
                                      PtrHandler ptrHandler) {

        // 如果mPtrFrameLayout为空的话，当前界面不用下拉刷新处理
        if(mPtrFrameLayout == null) {
            return;
        }

        // 阻尼系数，越大，感觉下拉时越吃力。
        mPtrFrameLayout.setResistance(1.7f);

        // 触发刷新时移动的位置比例，移动达到头部高度1.2倍时可触发刷新
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);

        // 回弹到刷新高度所用时间
        mPtrFrameLayout.setDurationToClose(3000);

        // 头部回弹时间
        mPtrFrameLayout.setDurationToCloseHeader(1000);

        // 横向滑动时禁用下拉
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // 释放时才触发刷新
        mPtrFrameLayout.setPullToRefresh(false);

        // 刷新时保持头部
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);

        // 初始化下拉刷新的Header
        PtrClassicDefaultHeader defaultHeader = new PtrClassicDefaultHeader(getActivity());
        mPtrFrameLayout.setHeaderView(defaultHeader);
        mPtrFrameLayout.addPtrUIHandler(defaultHeader);

        // 不使用分页控件的处理，传递过来null
        if(ptrHandler == null) {
            mPtrFrameLayout.setPtrHandler(new CustomPtrHandler());
        }
    }

    /**
     * 下拉刷新时，可以自定义检查该view能不能下拉
     * @param frame
     * @param content
     * @param header
     * @param pHandler
     * @return
     */
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                        final View header, final CustomPtrHandler pHandler ) {
        // By default a refresh is allowed only when the content view cannot scroll further up, as
        // the library decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 下拉刷新时调用，重绑onRefreshBegin方法
     * @param mPtrFrameLayout
     */
    protected void onRefreshBegin(PtrFrameLayout mPtrFrameLayout) {

    }

    /**
     * Adapts the library's PtrHandler to the fragment's overridable methods, passing itself so an
     * override can call isListViewReachTopEdge.
     */
    class CustomPtrHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseFragment.this.checkCanDoRefresh(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseFragment.this.onRefreshBegin(frame);
        }

        public boolean isListViewReachTopEdge(ListView listView) {
            // True only when the first item is shown and its top is flush with the list's top
            // edge, or when the list has no item shown.
            if (listView.getFirstVisiblePosition() == 0) {
                final View topChildView = listView.getChildAt(0);
                return topChildView == null || topChildView.getTop() == 0;
            }

            return false;
        }
    }

}
