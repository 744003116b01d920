/*
 * Lazily loads a fragment's data once it has a view and is visible. Both onCreateView and
 * setUserVisibleHint call lazyLoadData, which runs loadData only when isVisibleToUser and
 * isCreated are set and isLoadedData is clear, and then sets isLoadedData. The PageContainer is
 * built on the first view creation with the subclass's success page and reload hook, and it is
 * reused when the view is created again. onDestroyView detaches the container and clears the flags
 * so that the next view loads again. Pull-to-refresh setup routes its callbacks through
 * CustomPtrHandler to overridable methods.
 */
package com.normerix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normerix.ui.widget.PageContainer;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseLoadDataFragment extends BaseFragment {
    /**
     * True while a view exists, from onCreateView until onDestroyView.
     */
    protected boolean isCreated = false;
    /**
     * Starts true, so a fragment that gets no setUserVisibleHint call loads as soon as its view is
     * created.
     */
    protected boolean isVisibleToUser = true;
    /**
     * Limits loadData to once per view; onDestroyView resets it.
     */
    protected boolean isLoadedData = false;
    /**
     * Kept across onDestroyView and returned again by the next onCreateView.
     */
    protected PageContainer pageContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + getClass().getSimpleName());
    }

    /**
     * viewpager,切换显示用户可以看到，,只有显示才加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("===setUserVisibleHint==" + getClass().getSimpleName() + " isCreated=" + isCreated + "isVisibleToUser=" + isVisibleToUser);
        // A hint that arrives before the view only records the value. For example, a hint of true
        // with isCreated false loads nothing, and the load then happens in onCreateView.
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + getClass().getSimpleName() + " isVisibleToUser=" + isVisibleToUser);
        isCreated = true;
        // Runs before the container is built and before loading, so loadData can rely on what
        // subclasses read here.
        getIntentData();
        // An existing container is returned as is; LOADING is shown only when it is first built.
        // A new view loads again either way, since onDestroyView reset isLoadedData.
        if (pageContainer == null) {
            pageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return BaseLoadDataFragment.this.createSuccessPage();
                }

                @Override
                protected void reloadData() {
                    BaseLoadDataFragment.this.reloadData();
                }
            };
            pageContainer.show(PageContainer.PageState.LOADING);
        }
        // Runs after the container exists, so loadData may switch its pages through
        // showPageByState.
        lazyLoadData();
        return pageContainer;
    }

    protected void getIntentData() {
    }

    protected abstract View createSuccessPage();

    protected abstract void loadData();

    /**
     * 配置PtrFrameLayout
     */
    protected void initPtrFrameLayout(PtrFrameLayout mRefreshLayout, PtrHandler ptrHandler) {
        if (mRefreshLayout == null) {
            return;
        }
        // Same values as the activity base: a 100 px header must be pulled past 120 px before
        // release starts a refresh.
        mRefreshLayout.setResistance(1.7f);
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mRefreshLayout.setDurationToClose(3000);
        mRefreshLayout.setDurationToCloseHeader(1000);

        mRefreshLayout.disableWhenHorizontalMove(true);

        mRefreshLayout.setPullToRefresh(false);
        mRefreshLayout.setKeepHeaderWhenRefresh(true);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);

        // A null handler falls back to CustomPtrHandler, which forwards to this fragment's
        // checkCanDoRefresh and onRefreshBegin.
        if (ptrHandler == null) {
            ptrHandler = new CustomPtrHandler();
        }

        mRefreshLayout.setPtrHandler(ptrHandler);
    }

    protected void initPtrFrameLayout(PtrFrameLayout mRefreshLayout) {
        initPtrFrameLayout(mRefreshLayout, null);
    }

    /**
     * Override this to restrict pulling; by default a pull is allowed only when the content cannot
     * scroll further up.
     */
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * Package-private, so subclasses in other packages reach it only through the null-handler path
     * of initPtrFrameLayout.
     */
    class CustomPtrHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseLoadDataFragment.this.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseLoadDataFragment.this.onRefreshBegin(frame);
        }
    }


    private void lazyLoadData() {
        LogUtil.e("===lazyLoadData==" + "isVisibleToUser=" + isVisibleToUser + " isCreated=" + isCreated + " isLoadedData=" + isLoadedData + getClass().getSimpleName());
        // isLoadedData is set before loadData runs, so a reentrant call from inside loadData does
        // not load again.
        if (isVisibleToUser && isCreated && !isLoadedData) {
            LogUtil.e("===loadData==" + "isVisibleToUser=" + isVisibleToUser + " isCreated=" + isCreated + " isLoadedData=" + isLoadedData + getClass().getSimpleName());
            isLoadedData = true;
            loadData();
        }
    }

    /**
     * Does nothing before the first onCreateView.
     */
    public void showPageByState(PageContainer.PageState pageState) {
        if (pageContainer != null) {
            pageContainer.show(pageState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes the next onCreateView load again, even if the visibility hint
        // stays true.
        isCreated = false;
        isLoadedData = false;
        // The container is removed from its old parent so the next onCreateView can return it; a
        // view that still has a parent cannot be added to another.
        ViewParent parent = pageContainer.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(pageContainer);
        }
        LogUtil.e("===onDestroyView==" + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + getClass().getSimpleName());
        isCreated = false;
    }
}
