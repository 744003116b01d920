/*
 * Lists the templates of one category in a two-column staggered grid. The category id comes from
 * the "templateType" argument, and loadData sends it to the presenter. Each response replaces both
 * the list field and the grid's data. Tapping an item opens the template list screen for that
 * category and position, and reports a "modclick" log built from the tapped item.
 */
package com.normerix.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseFragmentView;
import com.normerix.bean.LogEntity;
import com.normerix.contract.HomePageContract;
import com.normerix.manager.LogReportManager;
import com.normerix.presenter.ClassifyInfoPresenter;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.widget.ItemDecoration;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.ClassIfyRecyclerView;
import com.normerix.util.SPUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类页面
 */
public class ClassifyInfoFragment extends BaseFragmentView<ClassifyInfoPresenter, HomePageContract.View> {

    private ClassIfyRecyclerView rl_classify_list;
    /**
     * Starts empty and is replaced by each response; the click handler indexes into it, so it must
     * be the same list the grid shows.
     */
    private List<TempPlateInfoEntity> list = new ArrayList<>();
    private String pid;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getArguments must be non-null here; a missing "templateType" key leaves pid null, and
        // that null is then sent with the request and the click intent.
        pid = getArguments().getString("templateType");
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        p.getContract().requestHomePageData(pid);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }


    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.classifyinfo_view, null);
        rl_classify_list = getViewById(view, R.id.rl_classify_list);
        rl_classify_list.setHasTransientState(true);

        // Two columns, laid out top to bottom.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置间隙不留
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_classify_list.addItemDecoration(new ItemDecoration(10, 0, 10, 10));
        rl_classify_list.setLayoutManager(manager);
        rl_classify_list.setOnItemOnClickListener(position -> {
            // The position is passed as text, so the third item gives "2"; it goes with the fixed
            // "120" and the TYPE_TEMP mode.
            TempPlateListActivity.startActivity(getContext(), pid, String.valueOf(position), "120", TempPlateListActivity.TYPE_TEMP);
            // The log uses the template name twice, the stored phone (empty string as default) and
            // the item id as text.
            LogReportManager.getInstance().reportLog("modclick", "", new LogEntity(list.get(position).getTemplateName(), SPUtils.getPhone(""), "", list.get(position).getTemplateName(), list.get(position).getId() + ""));
        });
        return view;
    }

    @Override
    public ClassifyInfoPresenter getPresenter() {
        return new ClassifyInfoPresenter();
    }

    @Override
    public HomePageContract.View getContract() {
        return new HomePageContract.View() {
            @Override
            public void handleResult(ResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // Every response replaces the shown list, so one with the same count but different
                // items (or heat) is shown as it is.
                list = entity.getList();
                rl_classify_list.setData(list);
            }

            // The banner callbacks of the shared home page contract do nothing here.
            @Override
            public void bannerResult(ResponseEntity entity) {

            }

            @Override
            public void errorResult(String error) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void bannerError(String error) {

            }
        };
    }
}
