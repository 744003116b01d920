/*
 * Base for activities whose screen is a shared title-bar layout with a PageContainer below it. The
 * container shows the subclass's success page or other states, and loadData is called once at the
 * end of onCreate. It also offers a status bar height lookup, a colored status bar strip and
 * pull-to-refresh setup whose callbacks come back to this class. Its touch handling hides the soft
 * keyboard when a press lands outside the focused EditText.
 */
package com.normerix.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 带PageContainer的基类
 */
public abstract class BaseLoadDataActivity extends BaseActivity {

    protected View state_bar;
    protected RelativeLayout rl_title_bar;
    protected ImageView iv_left;
    protected ImageView iv_right;
    protected TextView tv_title_text;
    protected TextView tv_right_text;
    protected LinearLayout ll_root;

    /**
     * Built in onCreate, so it is null only before that runs.
     */
    private PageContainer pageContainer;

    /**
     * Holds the last focused EditText seen by isShouldHideInput so its focus can be cleared when
     * the keyboard is hidden.
     */
    private EditText editText;//用于解决dispatchTouchEvent和键盘消失的问题

    /**
     * 加载完成之后，展示成功的UI
     */
    protected abstract View createSuccessPage();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 失败后重新加载数据
     */
    protected abstract void reloadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the activity is registered; in MVP subclasses the presenter is already
        // bound before loadData below.
        super.onCreate(savedInstanceState);

        pageContainer = new PageContainer(this) {
            @Override
            protected View createSuccessPage() {
                return BaseLoadDataActivity.this.createSuccessPage();
            }

            @Override
            protected void reloadData() {
                BaseLoadDataActivity.this.reloadData();
            }
        };
        // The base layout must contain every id looked up below, including the LinearLayout
        // ll_root.
        setContentView(R.layout.activity_base_view);

        state_bar = getViewById(R.id.state_bar);
        rl_title_bar = getViewById(R.id.rl_title_bar);
        ll_root = getViewById(R.id.ll_root);
        iv_left = getViewById(R.id.iv_left);
        iv_right = getViewById(R.id.iv_right);
        tv_title_text = getViewById(R.id.tv_title_text);
        tv_right_text = getViewById(R.id.tv_right_text);

        // Weight 1 lets the container take the space ll_root has left after its other children.
        LinearLayout.LayoutParams data_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        ll_root.addView(pageContainer, data_layoutParams);
        // Called after the views are found, so loadData may use the title bar fields; reloadData
        // is for retries through the container.
        loadData();
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 below KitKat or when the
     * resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * colorRes goes straight to setBackgroundColor, so it is used as a color value, not looked up
     * as a resource. Nothing is added when the height is 0.
     */
    public static void addStatusBarBackground(Activity activity, int colorRes) {

        int statusBarHeight = getStatusBarHeight(activity);
        if (statusBarHeight <= 0) {
            return;
        }
        FrameLayout rootLayout = activity.findViewById(android.R.id.content);

        FrameLayout statusBarView = new FrameLayout(activity);

        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight));

        activity.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorPrimary}).recycle();

        statusBarView.setBackgroundColor(colorRes);

        // The strip is added as the last child of the content frame, so it is drawn over the
        // content at its top.
        rootLayout.addView(statusBarView);
    }


    /**
     * 允许下拉刷新的界面，初始化下拉刷新框架
     *
     * @param mPtrFrameLayout
     */
    protected void initPtrFrameLayout(PtrFrameLayout mPtrFrameLayout) {
        // With no handler, CustomPtrHandler is installed and calls back into this activity.
        initPtrFrameLayout(mPtrFrameLayout, null);
    }

    /**
     * 使用分页控件的下拉刷新
     *
     * @param mPtrFrameLayout
     * @param ptrHandler
     */
    protected void initPtrFrameLayout(PtrFrameLayout mPtrFrameLayout,
                                      PtrHandler ptrHandler) {

        // 如果mPtrFrameLayout为空的话，当前界面不用下拉刷新处理
        if (mPtrFrameLayout == null) {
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
        PtrClassicDefaultHeader defaultHeader = new PtrClassicDefaultHeader(this);
        mPtrFrameLayout.setHeaderView(defaultHeader);
        mPtrFrameLayout.addPtrUIHandler(defaultHeader);

        // 不使用分页控件的处理，传递过来null
        if (ptrHandler == null) {
            // A non-null ptrHandler is not installed here; the caller must set it.
            mPtrFrameLayout.setPtrHandler(new CustomPtrHandler());
        }
    }

    /**
     * 显示指定状态的页面
     */
    public void showPageByState(PageContainer.PageState pageState) {
        if (pageContainer != null) {
            pageContainer.show(pageState);
        }
    }

    /**
     * 获取当前展示的页面
     */
    public PageContainer.PageState getPageByState() {
        if (pageContainer != null) {
            // Returns null only if called before onCreate built the container.
            return pageContainer.currentPageState;
        }

        return null;
    }

    /**
     * 下拉刷新时，可以自定义检查该view能不能下拉
     *
     * @param frame
     * @param content
     * @param header
     * @return
     */
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                        final View header, final CustomPtrHandler pHandler) {
        // By default a refresh is allowed only when the content cannot scroll further up, as the
        // library decides; pHandler lets an override use isListViewReachTopEdge.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }


    /**
     * 下拉刷新时，重绑onRefreshBegin方法
     *
     * @param mPtrFrameLayout
     */
    protected abstract void onRefreshBegin(PtrFrameLayout mPtrFrameLayout);

    /**
     * 标题栏
     *
     * @return
     */
    protected View getTitleBar() {
        return rl_title_bar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //解决输入法的问题
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText, hides the keyboard and clears the remembered
        // EditText's focus; the press is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    hideInput();
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions skip Activity.dispatchTouchEvent: the window gets them first, and
        // onTouchEvent gets them only when no view handled them.
        return onTouchEvent(ev);
    }

    //判断点击位置是否在输入框之外，是则需要隐藏键盘
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares window coordinates from getLocationInWindow with the event's x and y, and edges
        // count as outside. Take a field at left 100, top 200, 300 wide and 80 high: a press at x
        // 100 or x 50 hides the keyboard, but one at x 250, y 240 does not.
        if ((v != null) && (v instanceof EditText)) {
            // Remembered even when the press turns out to be inside.
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView does not create the decor; if none exists yet nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Public so subclasses can receive it in checkCanDoRefresh and call isListViewReachTopEdge on
     * it.
     */
    public class CustomPtrHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseLoadDataActivity.this.checkCanDoRefresh(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseLoadDataActivity.this.onRefreshBegin(frame);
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
