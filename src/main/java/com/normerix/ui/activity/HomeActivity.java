/*
 * Main screen with four bottom tabs (home, classify, mine, wallpaper) whose fragments share one
 * FrameLayout. showFragment is the single path for switching: it marks the matching tab, hides
 * every added fragment, shows the tagged one or creates and adds it, and records current_tag,
 * which onSaveInstanceState stores so onCreate can reopen that tab. Tab taps and OpenEvent
 * messages of types 1 and 5 both call clearSelectState before showFragment. onCreate also
 * registers for EventBus, runs the AppManager update check and init, and shows a non-cancelable
 * protocol dialog while the "agreement" flag is not set.
 */
package com.normerix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.dialog.PromptDialog;
import com.normerix.dialog.ProtocolDialog;
import com.normerix.event.OpenEvent;
import com.normerix.manager.AppManager;
import com.normerix.manager.LogReportManager;
import com.normerix.ui.fragment.ClassifyListViewFragment;
import com.normerix.ui.fragment.HomePageFragment;
import com.normerix.ui.fragment.MineFragment;
import com.normerix.ui.fragment.WallpaperFragment;
import com.normerix.ui.widget.BottomItemView;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.SPUtils;
import com.ralveno.common.UserManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseLoadDataActivity implements View.OnClickListener {

    //底部导航
    private BottomItemView bottom_homepage; //activity主页
    private BottomItemView bottom_classify; //数据分类
    private BottomItemView bottom_mine; //个人中心
    private BottomItemView bottom_wallpaper; //壁纸模式
    private FrameLayout fl_container; //放Fragment的布局

    //Fragment Tag
    public static final String HOME_FRAG_TAG = "home_tag";
    public static final String CLASSIFY_FRAG_TAG = "classify_tag";
    public static final String MINE_FRAG_TAG = "mine_tag";
    public static final String WALLPAPER_FRAG_TAG = "wallpaper_tag";
    /**
     * Bundle key under which current_tag is saved; it is separate from the four fragment tags.
     */
    private static final String CURRENT_FRAG_TAG = "current_tag";

    /**
     * Tag of the fragment last shown; it defaults to HOME_FRAG_TAG when there is no saved state.
     */
    private String current_tag; //当前Fragment Tag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        AppManager.checkUpdate();
        AppManager.init(null);

        // A fresh start, or a saved bundle without the key, opens the home tab. After recreation
        // the saved tag is reused, and findFragmentByTag in showFragment picks up the fragment the
        // FragmentManager restored instead of adding a second one.
        if (savedInstanceState == null || !savedInstanceState.containsKey(CURRENT_FRAG_TAG)) {
            current_tag = HOME_FRAG_TAG;
        } else {
            current_tag = savedInstanceState.getString(CURRENT_FRAG_TAG);
        }

        // showFragment calls setSelected on the bottom views, so those fields must already be set
        // when this runs.
        showFragment(current_tag);

        // The protocol dialog appears on every launch until true is stored under "agreement"; it
        // is made non-cancelable, so Back or a tap outside does not dismiss it.
        if (!SPUtils.getBooleanValue("agreement")){
            showProtocolDialog();
        }
    }

    private void showProtocolDialog() {
        ProtocolDialog protocolDialog = new ProtocolDialog(this);
        protocolDialog.setCancelable(false);
        protocolDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the active tab so onCreate can reopen it after the activity is recreated.
        outState.putString(CURRENT_FRAG_TAG, current_tag);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.home_activity, null);
        fl_container = getViewById(view, R.id.fl_container);
        bottom_homepage = getViewById(view, R.id.bottom_homepage);
        bottom_classify = getViewById(view, R.id.bottom_classify);
        bottom_mine = getViewById(view, R.id.bottom_mine);
        bottom_wallpaper = getViewById(view, R.id.bottom_wallpaper);

        bottom_homepage.setOnClickListener(this);
        bottom_classify.setOnClickListener(this);
        bottom_mine.setOnClickListener(this);
        bottom_wallpaper.setOnClickListener(this);
        rl_title_bar.setVisibility(View.GONE);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        // Only operate types 1 and 5 switch tabs here, using the event's page tag; this screen
        // ignores every other type.
        int operateType = openEvent.getOperateType();  //操作类型
        switch (operateType) {
            case 1:
            case 5:

                clearSelectState();
                showFragment(openEvent.getPageTag());
                break;
            default:
                break;
        }

    }

    /**
     * Selects just one tab and clears none, which is why callers run clearSelectState first; an
     * unknown tag selects nothing.
     */
    private void changeBottomState(String currentPageTag) {
        switch (currentPageTag) {
            case HOME_FRAG_TAG: //主页
                bottom_homepage.setSelected(true);
                break;
            case CLASSIFY_FRAG_TAG: //资源
                bottom_classify.setSelected(true);
                break;
            case MINE_FRAG_TAG: //个人中心
                bottom_mine.setSelected(true);
                break;
            case WALLPAPER_FRAG_TAG:
                bottom_wallpaper.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void showFragment(String fragTag) {
        changeBottomState(fragTag);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        //将所有已加入的Fragment全部隐藏
        List<Fragment> fragments = fm.getFragments();
        // Hiding every added fragment first leaves at most one fragment visible once the
        // transaction commits, whichever tab was open before.
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag.isAdded()) {
                    fragmentTransaction.hide(frag);
                }
            }
        }

        //将需要显示的Fragment显示出来
        Fragment showFrag = fm.findFragmentByTag(fragTag);
        // Fragments are created lazily: a tab's fragment is built the first time its tag is
        // requested and is found by tag afterwards. Only the four tag constants map to a fragment
        // class.
        if (showFrag == null) {
            if (fragTag.equals(HOME_FRAG_TAG)) {
                showFrag = new HomePageFragment();
            } else if (fragTag.equals(CLASSIFY_FRAG_TAG)) {
                showFrag = new ClassifyListViewFragment();
            } else if (fragTag.equals(MINE_FRAG_TAG)) {
                showFrag = new MineFragment();
            }else if (fragTag.equals(WALLPAPER_FRAG_TAG)){
                showFrag = new WallpaperFragment();
            }
        }

        // A new fragment is added under its tag so the lookup above finds it next time; an
        // existing one is only shown, so it keeps its state.
        if (showFrag.isAdded()) {
            fragmentTransaction.show(showFrag);
        } else {
            fragmentTransaction.add(R.id.fl_container, showFrag, fragTag);
        }

        // Set before the commit, so onSaveInstanceState stores the requested tag even though the
        // transaction runs later.
        current_tag = fragTag;

        //允许在状态保存之后提交
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases every Jzvd player, so a video in one of the tabs does not
        // keep playing while the activity is paused.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The stored "authorization" value is removed when this activity is destroyed.
        SPUtils.removeValue("authorization");
    }

    @Override
    public void onBackPressed() {
        // Back neither pops a tab nor closes the activity directly; it asks for confirmation, and
        // only the right button calls AppManager.exitApp().
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setContent("确认要退出应用吗？");
        builder.setRightButtonClickListener((view -> {
            AppManager.exitApp();
        }));
        builder.build().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_homepage:
                clearSelectState();
                showFragment(HOME_FRAG_TAG);
                // Each tab switch pauses any Jzvd video still playing in the previous tab.
                JzvdStd.goOnPlayOnPause();
                break;
            case R.id.bottom_classify:
                clearSelectState();
                showFragment(CLASSIFY_FRAG_TAG);
                JzvdStd.goOnPlayOnPause();
                break;
            case R.id.bottom_mine:
                // The mine tab opens only for a logged-in user; otherwise LoginActivity starts
                // with LOGINTYPE 1 and the tab selection stays as it was, though the pause and the
                // "mineclick" log still happen.
                if (UserManager.getInstance().isLogin()){
                    clearSelectState();
                    showFragment(MINE_FRAG_TAG);
                }else {
                    Intent intent = new Intent(this,LoginActivity.class);
                    intent.putExtra("LOGINTYPE",1);
                    startActivity(intent);
                }
                JzvdStd.goOnPlayOnPause();
                LogReportManager.getInstance().reportLog("mineclick");
                break;
            case R.id.bottom_wallpaper:
                clearSelectState();
                showFragment(WALLPAPER_FRAG_TAG);
                JzvdStd.goOnPlayOnPause();
                LogReportManager.getInstance().reportLog("wallpapermodeclick");
                break;
        }
    }

    /**
     * Clears the selected flag on all four tabs; callers follow it with showFragment, whose
     * changeBottomState selects the new tab.
     */
    private void clearSelectState() {
        //重置SelectState的状态
        bottom_homepage.setSelected(false);
        bottom_classify.setSelected(false);
        bottom_mine.setSelected(false);
        bottom_wallpaper.setSelected(false);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

}
