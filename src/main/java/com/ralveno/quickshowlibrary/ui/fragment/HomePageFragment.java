/*
 * Home tab: a looping banner of templates with the current template's name below it, plus a link
 * that posts a page switch. loadData requests template type "31", and the contract lambda fills
 * the banner and the name label from the returned list. Selecting a banner page sends a
 * HomePlayEvent with its position on RxBus and updates the label. Jzvd playback follows the
 * fragment's visibility hint, and each pause logs the time since the last resume, view creation or
 * pause as the stay time.
 */
package com.ralveno.quickshowlibrary.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.zhpan.bannerview.BannerViewPager;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.HomeNetViewHolder;
import com.ralveno.quickshowlibrary.base.BaseFragmentView;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.contract.HomePageContract;
import com.ralveno.quickshowlibrary.event.HomePlayEvent;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.event.RxBus;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.presenter.HomePagePresenter;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.ui.widget.ScreenAdapterUtils;
import com.ralveno.quickshowlibrary.util.DateUtil;
import com.ralveno.quickshowlibrary.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomePageFragment extends BaseFragmentView<HomePagePresenter, HomePageContract.View> {
    private BannerViewPager banner_view;
    private Map<String, View> viewMap = new HashMap<>();
    private TextView tv_more;
    private TextView tv_title;
    private TextView tv_video_name;
    private List<TempPlateInfoEntity> list;
    /**
     * Start of the current stay in epoch milliseconds; reset on view creation, on resume and after
     * each pause log.
     */
    private long lasttime;

    @Override
    protected void loadData() {
        // Shown before the request so the banner exists when the data arrives.
        showPageByState(PageContainer.PageState.SUCCESS);
        p.getContract().requestHomePageData("31");
    }

    @Override
    protected void reloadData() {

    }


    @Override
    protected View createSuccessPage() {
        return createViewSuccess();
    }

    private View createViewSuccess() {
        //首页界面
        View view = View.inflate(getContext(), R.layout.home_fragment, null);
        banner_view = getViewById(view, R.id.banner_view);
        tv_title = getViewById(view, R.id.tv_title);
        tv_video_name = getViewById(view, R.id.tv_video_name);
        tv_more = getViewById(view, R.id.tv_more);
        initUltraViewPager();
        tv_more.setOnClickListener((l) -> {
            OpenEvent openEvent = new OpenEvent();
            // Page index 1 with operate type 5, the same shape VideoDetailActivity posts with
            // index 2.
            openEvent.setPageIndex(1);
            openEvent.setOperateType(5);
            EventBus.getDefault().post(openEvent);
        });
        lasttime = System.currentTimeMillis();
        return view;
    }

    private void initUltraViewPager() {
        float scaleX = ScreenAdapterUtils.getInstance(getContext()).getScaleX();
        // Neighbor pages show 75 units scaled by the screen's X factor, and the int cast
        // truncates: a factor of 1.5 gives 112.5, stored as 112 px. Paging is manual and looping,
        // and the indicator is hidden by its zero width.
        banner_view.setRevealWidth((int) (75 * scaleX))
                .setCanLoop(true)
                .setAutoPlay(false)
                .setIndicatorWidth(0)
                .setHolderCreator(() -> {
                    // A new HomeNetViewHolder is created for each page, bound to the host
                    // activity.
                    return new HomeNetViewHolder(getActivity());
                })
                .setPageStyle(8);
        banner_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // RxBus subscribers get the newly selected position; the label then reads the same
                // index from the list set by the contract.
                RxBus.getInstance().send(new HomePlayEvent(position));
                tv_video_name.setText(list.get(position).getTemplateName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public HomePagePresenter getPresenter() {
        return new HomePagePresenter();
    }

    @Override
    public HomePageContract.View getContract() {
        return (entity) -> {
            list = entity.getList();
            // The label is set to the first item only for a non-empty list; onPageSelected updates
            // it for later pages.
            banner_view.create(list);
            if (list != null && list.size() != 0) {
                tv_video_name.setText(list.get(0).getTemplateName());
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint resumes the shared Jzvd player and a hidden one pauses it.
        if (isVisibleToUser) {
            JzvdStd.goOnPlayOnResume();
        } else {
            JzvdStd.goOnPlayOnPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stay time is the gap since lasttime, for example 90000 ms passed to
        // DateUtil.formatSecond; resetting lasttime afterwards makes the next pause measure only
        // the new interval.
        String stayTime = DateUtil.formatSecond(System.currentTimeMillis() - lasttime);
        LogReportManager.getInstance().reportLog("stayhome", "", new LogEntity("首页停留时间", SPUtils.getPhone(""), stayTime));
        lasttime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the clock on resume keeps time spent away from the page out of the next stay
        // log.
        lasttime = System.currentTimeMillis();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
