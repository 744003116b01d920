/*
 * Switches a full-size frame between loading, success, empty and error pages, so that exactly one
 * page is visible after each show call. Each page is built lazily the first time it is shown,
 * added once at MATCH_PARENT, and afterwards only toggled between VISIBLE and GONE. Subclasses
 * supply the success page and the reload action. Tapping the error page calls reloadData, and the
 * error page stays visible until show is called again. Construction starts in the loading state.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.normerix.R;

/**
 * Describe: 页面容器
 */

public abstract class PageContainer extends FrameLayout {

    /**
     * Holds the state last passed to show, which is not always the page on screen: UNKNOWN and
     * null both show the error page.
     */
    public PageState currentPageState = PageState.UNKNOWN;

    private View successPage;
    private View loadingPage;
    private View emptyPage;
    private View errorPage;

    /**
     * 页面状态
     */

    public enum PageState {
        LOADING,
        SUCCESS,
        ERROR,
        EMPTY,
        UNKNOWN;
    }

    public PageContainer(Context context) {
        super(context);
        initView();
    }


    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化资源
     */
    private void initView() {
        // The loading page uses only the built-in layout, which matters because this runs in the
        // base constructor before subclass fields are assigned; createSuccessPage is first called
        // on the first show(SUCCESS).
        show(PageState.LOADING);
    }

    public void show(PageState pageState) {
        currentPageState = pageState;
        if (pageState == PageState.LOADING) {
            showLoadingPage();
        } else if (pageState == PageState.SUCCESS) {
            showSuccessPage();
        } else if (pageState == PageState.EMPTY) {
            showEmptyPage();
        } else if (pageState == PageState.ERROR) {
            showErrorPage();
        } else {
            showErrorPage();
        }
    }

    private void showLoadingPage() {
        if (loadingPage == null) {
            // Each page view is created and added only once; later calls reuse it, so repeated
            // show calls never stack extra views.
            loadingPage = createLoadingPage();
            addView(loadingPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        loadingPage.setVisibility(View.VISIBLE);
        hideEmptyPage();
        hideErrorPage();
        hideSuccessPage();
    }

    private void showEmptyPage() {
        if (emptyPage == null) {
            emptyPage = createEmptyPage();
            addView(emptyPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        emptyPage.setVisibility(View.VISIBLE);
        hideLoadingPage();
        hideSuccessPage();
        hideErrorPage();
    }

    private void showSuccessPage() {
        if (successPage == null) {
            successPage = createSuccessPage();
            addView(successPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        successPage.setVisibility(View.VISIBLE);
        hideLoadingPage();
        hideEmptyPage();
        hideErrorPage();
    }

    private void showErrorPage() {
        if (errorPage == null) {
            errorPage = createErrorPage();
            addView(errorPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        errorPage.setVisibility(View.VISIBLE);
        hideEmptyPage();
        hideLoadingPage();
        hideSuccessPage();
    }

    /**
     * 获取成功布局的view，必须重写
     *
     * @return
     */
    protected abstract View createSuccessPage();

    /**
     * 加载加载中的布局
     *
     * @return
     */
    private View createLoadingPage() {
        // The view is inflated with no parent, and addView in the show methods then gives it
        // MATCH_PARENT params.
        return View.inflate(getContext(), R.layout.default_loading_view,null);
    }

    /**
     * 加载空布局
     *
     * @return
     */
    private View createEmptyPage() {
        return View.inflate(getContext(), R.layout.default_empty_view,null);
    }

    /**
     * 加载失败的布局
     *
     * @return
     */
    private View createErrorPage() {
        View errorView = View.inflate(getContext(), R.layout.default_error_view, null);
        // The whole error view is clickable and calls reloadData on every tap, without changing
        // the state here.
        errorView.setOnClickListener(view -> reloadData());
        return errorView;
    }

    /**
     * 重新加载数据
     */
    protected abstract void reloadData();

    /**
     * 隐藏空数据页面
     */
    private void hideEmptyPage() {
        // Each hide method accepts a page that was never created, since a page exists only after
        // it has first been shown.
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载中数据
     */
    private void hideLoadingPage() {
        if (loadingPage != null) {
            loadingPage.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载失败布局
     */
    private void hideErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏成功数据布局
     */
    private void hideSuccessPage() {
        if (successPage != null) {
            successPage.setVisibility(View.GONE);
        }
    }


}
