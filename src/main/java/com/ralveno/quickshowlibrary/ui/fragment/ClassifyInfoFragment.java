/*
 * Lists the templates of one template type in a two-column staggered grid. The type is read from
 * the "templateType" argument and passed to the presenter's contract in loadData. The lambda
 * returned by getContract receives the result, shows the success page and installs a new
 * ListDataAdapter. Tapping an item opens MakeVideoActivity for that type and position and logs the
 * click with the item's template name and id.
 */
package com.ralveno.quickshowlibrary.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.ListDataAdapter;
import com.ralveno.quickshowlibrary.base.BaseFragmentView;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.contract.HomePageContract;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.presenter.ClassifyInfoPresenter;
import com.ralveno.quickshowlibrary.ui.activity.MakeVideoActivity;
import com.ralveno.quickshowlibrary.ui.widget.ItemDecoration;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ClassifyInfoFragment extends BaseFragmentView<ClassifyInfoPresenter, HomePageContract.View> {
    private RecyclerView rl_classify_list;
    private String pid;
    private List<TempPlateInfoEntity> list;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getArguments() must hold a bundle here; pid then serves both the data request and every
        // item click.
        pid = getArguments().getString("templateType");
    }

    @Override
    protected void loadData() {
        // p is the presenter built by getPresenter; its contract runs the request and later calls
        // the View lambda from getContract.
        p.getContract().requestHomePageData(pid);
    }

    @Override
    protected void reloadData() {

    }


    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.classifyinfo_view, null);
        rl_classify_list = getViewById(view, R.id.rl_classify_list);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the grid from shifting items between the two columns to fill
        // gaps.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_classify_list.addItemDecoration(new ItemDecoration(0, 10, 0, 0));
        rl_classify_list.setLayoutManager(mLayoutManager);
        return view;
    }

    @Override
    public ClassifyInfoPresenter getPresenter() {
        return new ClassifyInfoPresenter();
    }

    @Override
    public HomePageContract.View getContract() {
        return (entity) -> {
            showPageByState(PageContainer.PageState.SUCCESS);
            // Kept in a field so the click listener reads the same list the adapter shows.
            list = entity.getList();
            ListDataAdapter listDataAdapter = new ListDataAdapter(list, getContext());
            rl_classify_list.setAdapter(listDataAdapter);
            listDataAdapter.setOnItemClickListener((pos) -> {
                // The position goes as a string with "20" as a fixed last argument; tapping the
                // third item sends "2".
                MakeVideoActivity.startActivity(getContext(), pid, String.valueOf(pos), "20");
                LogReportManager.getInstance().reportLog("modclick", "", new LogEntity(list.get(pos).getTemplateName(),
                        SPUtils.getPhone(""), "", list.get(pos).getTemplateName(), list.get(pos).getId() + ""));
            });
        };
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
