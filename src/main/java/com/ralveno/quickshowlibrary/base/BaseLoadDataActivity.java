/*
 * Base activity with a shared title bar layout whose root gets a PageContainer. The container
 * shows the subclass's success page and calls its reloadData. onCreate builds the container,
 * inflates the layout, finds the title views, adds the container and then calls loadData. It also
 * sets up pull-to-refresh frames, adds a colored view the height of the status bar, and pauses or
 * resumes the Jzvd player with the activity.
 */
package com.ralveno.quickshowlibrary.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseLoadDataActivity extends BaseActivity {

    protected LinearLayout ll_root;
    protected ImageView iv_left;
    protected ImageView iv_right;
    protected RelativeLayout rl_title_bar;
    protected TextView tv_title_text;
    protected TextView tv_right_text;
    /**
     * Created once in onCreate; showPageByState checks it for null in case it is called before
     * then.
     */
    private PageContainer pageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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

        // The title views exist only after this layout is set, so the lookups below must follow
        // it.
        setContentView(R.layout.activity_base_view);
        rl_title_bar = this.getViewById(R.id.rl_title_bar);
        ll_root = this.getViewById(R.id.ll_root);
        iv_left = this.getViewById(R.id.iv_left);
        iv_right = this.getViewById(R.id.iv_right);
        tv_title_text = this.getViewById(R.id.tv_title_text);
        tv_right_text = this.getViewById(R.id.tv_right_text);

        // Weight 1 with MATCH_PARENT lets the container take the space in ll_root left over by its
        // other children.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ll_root.addView(pageContainer, params);
        // Called last, so subclasses can use the title views and showPageByState inside loadData.
        loadData();
    }
    /**
     * Looks up the platform's status_bar_height dimension; returns 0 below KITKAT or when the
     * resource id is not found.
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
     * Adds a FrameLayout of exactly the status bar height, filled with color, to the
     * android.R.id.content frame.
     */
    public static void addStatusBarBackground(Activity activity, int color) {
        int statusBarHeight = getStatusBarHeight(activity);
        // A zero height, for example on pre-KITKAT devices, adds nothing.
        if (statusBarHeight <= 0) {
            return;
        }

        FrameLayout content = activity.findViewById(android.R.id.content);

        FrameLayout newStatusBar = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        newStatusBar.setLayoutParams(layoutParams);

        activity.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorPrimary}).recycle();

        newStatusBar.setBackgroundColor(color);

        content.addView(newStatusBar);
    }

    protected abstract void reloadData();

    protected abstract View createSuccessPage();

    protected abstract void loadData();

    /**
     * Shorthand that always installs the default CustomPtrHandler.
     */
    protected void initPtrFrameLayout(PtrFrameLayout frame) {
        initPtrFrameLayout(frame, null);
    }

    /**
     * PtrFrameLayout 通用初始化
     */
    protected void initPtrFrameLayout(PtrFrameLayout frame, PtrHandler handler) {
        if (frame == null) {
            return;
        }
        frame.setResistance(1.7f);
        //下拉时比例
        frame.setRatioOfHeaderHeightToRefresh(1.2f);
        //屏幕滑动后恢复初始状态时间
        frame.setDurationToClose(3000);
        frame.setDurationToCloseHeader(1000);
        frame.disableWhenHorizontalMove(true);

        frame.setPullToRefresh(false);
        frame.setKeepHeaderWhenRefresh(true);



        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(BaseLoadDataActivity.this);

        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
        // Same settings as in BaseFragment; a null handler gets a CustomPtrHandler that routes to
        // this activity's checkCanDoRefresh and its abstract onRefreshBegin.
        if (handler == null) {
            frame.setPtrHandler(new CustomPtrHandler());
        }
    }

    /**
     * 刷新动作触发
     */
    protected abstract void onRefreshBegin(final PtrFrameLayout frame);

    /**
     * Default rule: refresh only when the content cannot scroll further up. Overrides receive the
     * handler so they can use isListViewReachTopEdge.
     */
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header, final CustomPtrHandler ptrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    public class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseLoadDataActivity.this.checkCanDoRefresh(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseLoadDataActivity.this.onRefreshBegin(frame);
        }

        /**
         * 判断内容列表是否已经是第一个item，而且已经完全显示
         */
        public boolean isListViewReachTopEdge(final ListView listView) {
            // A list with no children shown is at its top; getChildAt(0) would be null.
            return listView.getFirstVisiblePosition() == 0 && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0);
        }
    }

    public void showPageByState(PageContainer.PageState state) {
        if (pageContainer != null) {
            pageContainer.show(state);
        }
    }

    protected View getTitleBar() {
        return rl_title_bar;
    }
    /**
     * Resumes the Jzvd player in onResume and pauses it in onPause, so playback follows the
     * activity's foreground state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }
}
