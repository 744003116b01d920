/*
 * Shows template categories as ViewPager pages with a MagicIndicator tab strip. loadData shows the
 * success page and asks the presenter for the category list. The contract lambda hands that list
 * to setData. setData builds a page adapter and a tab adapter from the same list, then binds the
 * strip to the pager.
 */
package com.ralveno.quickshowlibrary.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.ClassifyFragmentAdapter;
import com.ralveno.quickshowlibrary.adapter.NavigatorAdapter;
import com.ralveno.quickshowlibrary.base.BaseFragmentView;
import com.ralveno.quickshowlibrary.contract.ClassifyContract;
import com.ralveno.quickshowlibrary.presenter.ClassifyPresenter;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.ui.widget.ViewPagerHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ClassifyListViewFragment extends BaseFragmentView<ClassifyPresenter, ClassifyContract.View> {
    private ViewPager classify_viewpager;
    private MagicIndicator tab_layout;

    @Override
    protected void loadData() {
        // The success page is shown before data arrives, so the pager starts with no adapter.
        showPageByState(PageContainer.PageState.SUCCESS);
        p.getContract().requestClassifyData();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.classify_fragment, null);
        classify_viewpager = getViewById(view, R.id.classify_viewpager);
        tab_layout = getViewById(view, R.id.tab_layout);
        return view;
    }

    @Override
    public ClassifyPresenter getPresenter() {
        return new ClassifyPresenter();
    }

    @Override
    public ClassifyContract.View getContract() {
        return (entity) -> {
            setData(entity.getList());
        };
    }

    private void setData(List<TempPlateTypeInfo> list) {
        // The child fragment manager is used because the category pages are fragments nested
        // inside this one.
        ClassifyFragmentAdapter classifyFragmentAdapter = new ClassifyFragmentAdapter(getChildFragmentManager(), list);
        classify_viewpager.setAdapter(classifyFragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tab_layout.setNavigator(commonNavigator);
        // Receives the same list as the page adapter, plus the pager itself.
        NavigatorAdapter adapter = new NavigatorAdapter(list, classify_viewpager);
        commonNavigator.setAdapter(adapter);
        // Called only after both the pager adapter and the navigator are in place.
        ViewPagerHelper.bind(tab_layout, classify_viewpager);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
