/*
 * Shows template categories as swipeable pages under a tab strip. loadData switches to the success
 * page at once and asks the presenter for the categories. The result goes through the contract
 * lambda to setData. That builds a pager adapter from the list and a CommonNavigator whose adapter
 * uses the same list and pager, then binds the tab strip to the pager so swipes and tab taps stay
 * in step.
 */
package com.normerix.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.normerix.R;
import com.normerix.adapter.ClassifyFragmentAdapter;
import com.normerix.adapter.NavigatorAdapter;
import com.normerix.base.BaseFragmentView;
import com.normerix.contract.ClassifyContract;
import com.normerix.presenter.ClassifyPresenter;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.ViewPagerHelper;
import com.ralveno.common.entity.TempPlateTypeInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 分类
 */
public class ClassifyListViewFragment extends BaseFragmentView<ClassifyPresenter, ClassifyContract.View> {

    private ViewPager classify_viewpager;
    private MagicIndicator tab_layout;

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        // The page is shown before any data arrives, so the pager and the tabs stay empty until
        // the response reaches setData.
        showPageByState(PageContainer.PageState.SUCCESS);
        p.getContract().requestClassifyData();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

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
        // The contract has a single callback, so it is written as a lambda, and only the
        // response's list is used.
        return entity -> {
            setData(entity.getList());
        };
    }

    private void setData(List<TempPlateTypeInfo> list) {
        // With the child fragment manager, the page fragments follow this fragment's lifecycle;
        // each call builds a new adapter and navigator that replace the previous ones.
        ClassifyFragmentAdapter classifyFragmentAdapter = new ClassifyFragmentAdapter(getChildFragmentManager(), list);
        classify_viewpager.setAdapter(classifyFragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tab_layout.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new NavigatorAdapter(list, classify_viewpager));
        // Done last, after both adapters are set, so the indicator follows the pager's scrolling
        // and selection.
        ViewPagerHelper.bind(tab_layout, classify_viewpager);
    }

}
