/*
 * Hosts three bottom-bar tabs, home, classify and mine, each a fragment in one container.
 * showFragment hides every added fragment and then shows or adds the one for a tag. current_tag
 * records the shown tab and is saved across recreation. The tab listener pauses video on the other
 * tabs, and it sends a user who is not logged in to LoginActivity instead of the mine tab. From
 * onCreate to onDestroy it listens on the EventBus, so an OpenEvent with operate type 5 can switch
 * tabs, and back asks before exiting the app.
 */
package com.ralveno.quickshowlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.JzvdStd;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.base.BaseLoadDataActivity;
import com.ralveno.quickshowlibrary.dialog.PromptDialog;
import com.ralveno.quickshowlibrary.dialog.ProtocolDialog;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.manager.AppManager;
import com.ralveno.quickshowlibrary.manager.UserManager;
import com.ralveno.quickshowlibrary.ui.fragment.ClassifyListViewFragment;
import com.ralveno.quickshowlibrary.ui.fragment.HomePageFragment;
import com.ralveno.quickshowlibrary.ui.fragment.MineFragment;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:首页
 */
public class HomeActivity extends BaseLoadDataActivity implements View.OnClickListener {


    /**
     * These tags name each tab's fragment in the fragment manager, so showFragment can find an
     * existing instance instead of creating a new one.
     */
    public static final String HOME_FRAG_TAG = "home_tag";
    private static final String CLASSIFY_FRAG_TAG = "classify_tag";
    private static final String MINE_FRAG_TAG = "mine_tag";
    /**
     * Bundle key under which current_tag is saved.
     */
    private static final String CURRENT_FRAG_TAG = "current_tag";
    /**
     * Tag most recently passed to showFragment, starting as home.
     */
    private String current_tag;

    private BottomNavigationBar bottom_navigation;
    private FrameLayout fl_container;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        AppManager.checkUpdate();
        AppManager.init(null);

        // After recreation, the last shown tab is restored, and the bar marks it without running
        // the tab listener. Otherwise the activity starts on home.
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_FRAG_TAG)) {
            current_tag = savedInstanceState.getString(CURRENT_FRAG_TAG);
            // Maps the saved tag to a bar position, mine 2, classify 1, anything else 0. For
            // example, a saved "classify_tag" gives position 1.
            bottom_navigation.selectTab(MINE_FRAG_TAG.equals(current_tag) ? 2 : CLASSIFY_FRAG_TAG.equals(current_tag) ? 1 : 0, false);
        } else {
            current_tag = HOME_FRAG_TAG;
        }
        // After recreation the fragment manager has already restored the fragments, so
        // showFragment finds them by tag and only shows the saved one again. On a first start it
        // adds the home fragment.
        showFragment(current_tag);

        // The protocol dialog appears on every start until the "agreement" preference is true.
        if (!SPUtils.getBooleanValue("agreement")) {
            showProtocolDialog();
        }
    }

    private void showProtocolDialog() {

        ProtocolDialog dialog = new ProtocolDialog(this);
        // Without this, back or a touch outside the dialog could close it unanswered.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shown tab so that onCreate can restore it.
        outState.putString(CURRENT_FRAG_TAG, current_tag);
    }

    @Override
    protected void loadData() {

        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {

        View view = View.inflate(this, R.layout.home_activity, null);

        fl_container = getViewById(R.id.fl_container);

        initBottomNavigationBar(view);

        // The listener is attached after initialise, so the initial selection of position 0 runs
        // none of its code.
        addTabSelectedListener();

        return view;
    }

    private void addTabSelectedListener() {

        bottom_navigation.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        showFragment(HOME_FRAG_TAG);
                        // Coming back to home resumes the video that the other tabs paused.
                        JzvdStd.goOnPlayOnResume();
                        break;
                    case 1:
                        showFragment(CLASSIFY_FRAG_TAG);
                        JzvdStd.goOnPlayOnPause();
                        break;
                    case 2:
                        // Pauses video first, whether or not the mine tab opens.
                        JzvdStd.goOnPlayOnPause();
                        if (UserManager.getInstance().isLogin()) {
                            showFragment(MINE_FRAG_TAG);
                        } else {
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            // selectTab(0) runs this listener again with position 0, which shows
                            // home and resumes video, so the bar never stays on mine without a
                            // login.
                            bottom_navigation.selectTab(0);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event) {

        // Only operate type 5 is handled. selectTab with the event's index runs the tab listener,
        // so a request for index 2 still goes through the login check.
        if (event.getOperateType() == 5) {
            bottom_navigation.selectTab(event.getPageIndex());
        }

    }

    /**
     * Does the hide and the show or add in one transaction, so only the tagged fragment is visible
     * afterward.
     */
    private void showFragment(String tag) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        List<Fragment> allFragments = fragmentManager.getFragments();

        // Hides only fragments that are added; a new fragment is not in this list yet.
        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }


        // Reuses an instance added earlier or restored by the fragment manager, and creates one
        // only on first use.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            if (tag.equals(HOME_FRAG_TAG)) {
                fragment = new HomePageFragment();
            } else if (tag.equals(CLASSIFY_FRAG_TAG)) {
                fragment = new ClassifyListViewFragment();
            } else if (tag.equals(MINE_FRAG_TAG)) {
                fragment = new MineFragment();
            }
        }
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fl_container, fragment, tag);
        }
        current_tag = tag;
        // commitAllowingStateLoss still commits after the state has been saved, at the cost that
        // this switch may be lost if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {

        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setContent("确认要退出应用吗？");
        // Only the right button exits. super.onBackPressed is never called, so back alone never
        // closes this activity.
        builder.setRightButtonClickListener(v -> AppManager.exitApp());
        builder.build().show();

    }

    /**
     * 初始化底部导航栏
     */
    private void initBottomNavigationBar(View view) {

        // The items are added in the order home, classify, mine, which matches positions 0, 1 and
        // 2 in the tab listener and in onCreate. Each item has its own selected and inactive icon.
        bottom_navigation = getViewById(view, R.id.bottom_navigation);

        //Set mode
        bottom_navigation.setMode(BottomNavigationBar.MODE_FIXED);

        //Set background style
        bottom_navigation.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT);

        bottom_navigation.setBarBackgroundColor(R.color.white);

        bottom_navigation.addItem(new BottomNavigationItem(R.drawable.icon_home_page_sel, "首页")
                .setActiveColorResource(R.color.bottom_tab_color_sel)
                .setInactiveIconResource(R.drawable.icon_home_page)
                .setInActiveColorResource(R.color.menu_default))
                .addItem(new BottomNavigationItem(R.drawable.icon_classify_sel, "分类")
                        .setActiveColorResource(R.color.bottom_tab_color_sel)
                        .setInactiveIconResource(R.mipmap.icon_classify)
                        .setInActiveColorResource(R.color.menu_default))
                .addItem(new BottomNavigationItem(R.drawable.icon_mine_sel, "我的")
                        .setActiveColorResource(R.color.bottom_tab_color_sel)
                        .setInactiveIconResource(R.mipmap.icon_mine)
                        .setInActiveColorResource(R.color.menu_default))

                .setFirstSelectedPosition(0)
                .initialise();


    }


}
