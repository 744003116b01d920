/*
 * Builds a screen shell. onCreate wraps the subclass's success page and reload hook in a
 * PageContainer, places it in ll_root under the toolbar, and then calls loadData, after which the
 * subclass switches pages through showPageByState. Pull-to-refresh layouts get shared settings and
 * a CustomPtrHandler that routes pull checks and refresh starts back to overridable methods. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText, and JzvdStd
 * playback follows resume and pause. Static helpers read the system status bar height and add a
 * colored placeholder of that height.
 */
package com.normerix.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseLoadDataActivity2 extends BaseActivity {
    protected Toolbar tl_toolbar;
    protected TextView tv_title;
    protected LinearLayout ll_root;
    private ImageView iv_right_icon;
    private PageContainer pageContainer;
    /**
     * Last focused EditText seen by isShouldHideInput; dispatchTouchEvent clears its focus after
     * hiding the keyboard.
     */
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous container forwards createSuccessPage and reloadData to this activity's
        // abstract methods, so each subclass supplies the content and the retry action.
        pageContainer = new PageContainer(this) {
            @Override
            protected View createSuccessPage() {
                return BaseLoadDataActivity2.this.createSuccessPage();
            }

            @Override
            protected void reloadData() {
                BaseLoadDataActivity2.this.reloadData();
            }
        };
        // The layout must be set before the getViewById lookups, which search it for the title,
        // toolbar, root and right icon.
        setContentView(R.layout.activity_base_view2);
        tv_title = getViewById(R.id.tv_title);
        tl_toolbar = getViewById(R.id.tl_toolbar);
        ll_root = getViewById(R.id.ll_root);
        iv_right_icon = getViewById(R.id.iv_right_icon);
        // Weight 1 lets the container take the space that ll_root has left after the views already
        // in the layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ll_root.addView(pageContainer, layoutParams);
        // Called last, so the subclass can use every view found above and can show pages on the
        // container once it is attached.
        loadData();
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 below KitKat or when the system dimen is missing, and addStatusBarBackground
        // treats 0 as no status bar.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up the framework dimen status_bar_height by name; getIdentifier returns 0 when
            // no such resource exists, hence the check below.
            int resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 添加状态栏占位视图
     */
    public static void addStatusBarBackground(Activity context, int color) {
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight(context);
        // With no height there is nothing to cover, so the content frame is left untouched.
        if (statusBarHeight <= 0)
            return;
        FrameLayout contentFrameLayout = context.findViewById(android.R.id.content);
        // 添加自定义占位View
        FrameLayout statusBarBackground = new FrameLayout(context);
        statusBarBackground.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        statusBarHeight));
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data,
                new int[]{R.attr.colorPrimary});
        a.recycle();
        statusBarBackground.setBackgroundColor(color);
        // FrameLayout stacks its children, so this view overlaps the top strip of the existing
        // content instead of pushing it down.
        contentFrameLayout.addView(statusBarBackground);
    }

    protected abstract void loadData();

    /**
     * Same setup, with the default CustomPtrHandler.
     */
    protected void initPtrFrameLayout(PtrFrameLayout mRefreshLayout) {
        initPtrFrameLayout(mRefreshLayout, null);
    }

    /**
     * 配置PtrFrameLayout
     */
    protected void initPtrFrameLayout(PtrFrameLayout mRefreshLayout, PtrHandler ptrHandler) {
        if (mRefreshLayout == null) {
            return;
        }
        // Resistance 1.7 makes the header move slower than the finger; ratio 1.2 means a 100 px
        // header must be pulled past 120 px before release starts a refresh.
        mRefreshLayout.setResistance(1.7f);
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // Closing animation durations, in milliseconds.
        mRefreshLayout.setDurationToClose(3000);
        mRefreshLayout.setDurationToCloseHeader(1000);
        // Horizontal swipes are not taken as pulls.
        mRefreshLayout.disableWhenHorizontalMove(true);

        // Refresh starts on release rather than as soon as the threshold is crossed, and the
        // header stays shown while refreshing.
        mRefreshLayout.setPullToRefresh(false);
        mRefreshLayout.setKeepHeaderWhenRefresh(true);
        // The header is registered both as the view and as a UI handler, so it receives pull and
        // refresh state changes to update its display.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);
        // A null handler falls back to CustomPtrHandler, which sends both callbacks to this
        // activity.
        if (ptrHandler == null) {
            ptrHandler = new CustomPtrHandler();
        }
        mRefreshLayout.setPtrHandler(ptrHandler);
    }

    /**
     * By default a pull may start only when the content cannot scroll further up; overrides get
     * the handler and may use its isListViewReachTopEdge.
     */
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header, CustomPtrHandler customPtrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * Holds no state and passes itself to checkCanDoRefresh so that overrides can reach its
     * helpers.
     */
    public class CustomPtrHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseLoadDataActivity2.this.checkCanDoRefresh(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseLoadDataActivity2.this.onRefreshBegin(frame);
        }

        /**
         * True only when the first item is shown and its top is flush with the list top, or when
         * the list has no item shown.
         */
        public boolean isListViewReachTopEdge(final ListView listView) {
            // Example: first visible position 0 with a child top of -12 means the first row is
            // partly scrolled off, so the result is false.
            return listView.getFirstVisiblePosition() == 0
                    && (listView.getChildAt(0) == null || listView.getChildAt(0).getTop() == 0);
        }
    }
    /**
     * Does nothing if called before onCreate builds the container.
     */
    public void showPageByState(PageContainer.PageState pageState) {
        if (pageContainer != null) {
            pageContainer.show(pageState);
        }
    }

    protected abstract View createSuccessPage();

    protected abstract void reloadData();

    @Override
    protected void onResume() {
        super.onResume();
        // The shared Jzvd player resumes and pauses along with the activity.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only when a press starts; moves and lifts skip it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();
            if (this.isShouldHideInput(view, ev)) {
                // The manager is fetched here only to test that it is available; hideInput fetches
                // its own.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    this.hideInput();
                    if (editText != null)
                        editText.clearFocus();
                }
            }
            // Down events still go through the normal activity dispatch after the keyboard check.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // Only a focused EditText is tested, and it is saved to editText for the later clearFocus.
        if (v != null && (v instanceof EditText)) {
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a press exactly on an edge counts as outside: for a field
            // at left 40 and width 200, right is 240, and a tap at x 240 returns true.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // 如果焦点不是EditText則忽略
        return false;
    }

    /**
     * 隐藏输入法键盘
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView is null when the window has no decor view yet, and then there is no token
        // to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
