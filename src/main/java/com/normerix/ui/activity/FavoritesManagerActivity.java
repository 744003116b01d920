/*
 * Hosts the two favorites tabs: a ViewPager holding FavoritesListFragment and
 * WallpaperCollectFragment, with a MagicIndicator tab strip above it. createSuccessPage fills
 * fragmentList and gives that same list both to the FragmentAdapter feeding the pager and to the
 * FavoritesAdapter drawing the tabs. It then binds indicator and pager through ViewPagerHelper so
 * the tab strip moves with the pages. loadData only switches to the success page.
 */
package com.normerix.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.normerix.R;
import com.normerix.adapter.FavoritesAdapter;
import com.normerix.adapter.FragmentAdapter;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.ui.fragment.FavoritesListFragment;
import com.normerix.ui.fragment.WallpaperCollectFragment;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.ViewPagerHelper;
import com.normerix.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 收藏
 * 页面管理类
 */

public class FavoritesManagerActivity extends BaseLoadDataActivity {

    /**
     * Shared by both adapters, so tab order and page order always match; it is created in the
     * constructor so it exists before createSuccessPage adds to it.
     */
    private List<Fragment> fragmentList;

    private MagicIndicator tab_layout;
    private ViewPager vp_content;

    private FragmentAdapter adapter;



    public FavoritesManagerActivity() {
        fragmentList = new ArrayList<>();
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
        StatueBarUtils.setStatusBar(this,false,false);
        View view = View.inflate(this, R.layout.activity_favorites_manager, null);

        //左侧返回按钮
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        tv_title_text.setText("我的收藏");

        tab_layout = getViewById(view, R.id.tab_layout);        //头部指示器
        vp_content = getViewById(view, R.id.vp_content);        //内容

        // Index 0 is the favorites list and index 1 the wallpaper collection; the tab adapter
        // reads the same positions.
        fragmentList.add(new FavoritesListFragment());
        fragmentList.add(new WallpaperCollectFragment());
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        //设置ViewPager的适配器
        vp_content.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);//均匀分布的关键
        tab_layout.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new FavoritesAdapter(vp_content,fragmentList));
        //将ViewPager+Tab绑定,移动效果
        ViewPagerHelper.bindView(tab_layout, vp_content);
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
