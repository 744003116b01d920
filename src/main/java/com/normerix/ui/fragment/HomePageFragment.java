/*
 * Builds the home screen from two carousels: a looping card pager of template videos whose
 * neighbours peek in at the sides, and an auto-playing looped banner. createSuccessPage inflates
 * the layout, configures both pagers and starts the stay timer. loadData then asks the presenter
 * for home data with "31" and for banner data, and the callbacks from getContract fill the two
 * carousels. The template list kept by handleResult is read by the card pager's page listener,
 * which broadcasts the selected position on RxBus and shows that template's name. Lifecycle hooks
 * pause or resume video playback and report page views and the time spent on the page, measured
 * from lasttime.
 */
package com.normerix.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.R;
import com.normerix.adapter.BannerHolder;
import com.normerix.adapter.HomeNetViewHolder;
import com.normerix.base.BaseFragmentView;
import com.normerix.bean.LogEntity;
import com.normerix.contract.HomePageContract;
import com.normerix.event.HomePlayEvent;
import com.normerix.event.OpenEvent;
import com.normerix.event.RxBus;
import com.normerix.manager.LogReportManager;
import com.normerix.presenter.HomePagePresenter;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.ScreenAdapterUtils;
import com.normerix.util.DateUtil;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.ralveno.common.entity.BannerEntity;
import com.ralveno.common.entity.BannerListEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePageFragment extends BaseFragmentView<HomePagePresenter,HomePageContract.View> {
    private BannerViewPager banner_view, banner;
    private TextView tv_title, tv_more, tv_video_name;
    /**
     * Assigned by handleResult and indexed by the page listener, so it must hold the same entries
     * that were passed to banner_view.create.
     */
    private List<TempPlateInfoEntity> list;
    /**
     * Start of the current stay on the page in milliseconds; it is reset on creation, on resume
     * and after each pause report.
     */
    private long lasttime;

    @Override
    protected void loadData() {
        // The success state is shown before either request returns; only errorResult later
        // switches to the error page, and a banner failure changes nothing.
        showPageByState(PageContainer.PageState.SUCCESS);
        p.getContract().requestHomePageData("31");
        p.getContract().requestBannerData();
    }

    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(getActivity(),false,false);
        View contentView = View.inflate(getContext(), R.layout.home_fragment, null);
        banner_view = getViewById(contentView, R.id.banner_view);
        banner = getViewById(contentView, R.id.banner);
        tv_title = getViewById(contentView, R.id.tv_title);
        tv_video_name = getViewById(contentView, R.id.tv_video_name);
        tv_more = getViewById(contentView, R.id.tv_more);
        initUltraViewPager();
        // "More" posts an OpenEvent carrying the classify tag and operate type 5, then releases
        // every video player so playback does not continue once the page is left.
        tv_more.setOnClickListener(v -> {
            OpenEvent openEvent = new OpenEvent();
            openEvent.setPageTag(HomeActivity.CLASSIFY_FRAG_TAG);
            openEvent.setOperateType(5);
            EventBus.getDefault().post(openEvent);
            JzvdStd.releaseAllVideos();
        });
        lasttime = System.currentTimeMillis();
        // One home page-view log is sent each time the page view is built.
        LogReportManager.getInstance().reportLog("homePV", "", new LogEntity("首页PV",SPUtils.getPhone(""),""));
        initBanner();
        return contentView;
    }

    private void initBanner() {
        banner.setAutoPlay(true)
                .setCanLoop(true)
                .setIndicatorWidth(2)
                .setHolderCreator(() -> new BannerHolder(getActivity()))
                .setPageStyle(2);
    }

    private void initUltraViewPager() {
        float scaleX = ScreenAdapterUtils.getInstance(getContext()).getScaleX();
        // The peek width scales 70 by the screen's horizontal factor; for example, a scaleX of 1.5
        // gives 105 pixels, and the int cast drops any fraction.
        banner_view.setRevealWidth((int) (70F * scaleX))
                .setCanLoop(true)
                .setAutoPlay(false)
                .setIndicatorWidth(0)
                .setHolderCreator(() -> new HomeNetViewHolder(getActivity()))
                .setPageStyle(8);
        banner_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is sent on RxBus and also used to index list, so the label always
                // names the card being shown.
                RxBus.getInstance().send(new HomePlayEvent(position));
                tv_video_name.setText(list.get(position).getTemplateName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public HomePagePresenter getPresenter() {
        return new HomePagePresenter();
    }

    @Override
    public HomePageContract.View getContract() {
        return new HomePageContract.View() {
            @Override
            public void handleResult(ResponseEntity responseEntity) {
                // The first card's name is set here directly; a null or empty list leaves the
                // label unchanged.
                list = responseEntity.getList();
                banner_view.create(list);
                if (list != null && list.size() != 0){
                    tv_video_name.setText(list.get(0).getTemplateName());
                }

            }

            @Override
            public void bannerResult(ResponseEntity responseEntity) {
                List<BannerListEntity> bannerList = responseEntity.getList();
                Gson gson = new Gson();
                // The contentTxt of the first banner entry holds a JSON array of BannerEntity. A
                // null or empty list leaves the banner empty.
                ArrayList<BannerEntity> banners = bannerList == null || bannerList.size() == 0 ? null : gson.fromJson(bannerList.get(0).getContentTxt(), new TypeToken<ArrayList<BannerEntity>>(){}.getType());
                banner.create(banners);
            }

            @Override
            public void bannerError(String errorMsg) {

            }

            @Override
            public void errorResult(String message) {
                // Only a home-data failure shows the error page; reloadData and onRefreshBegin are
                // empty, so nothing on this page fetches the data again.
                showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility hints from a pager stand in for resume and pause here, so the shared video
        // player follows whether this page is on screen.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//相当于Fragment的onResume
            JzvdStd.goOnPlayOnResume();
        } else {//相当于Fragment的onPause
            JzvdStd.goOnPlayOnPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The time since lasttime is formatted by DateUtil.formatSecond and logged. Resetting
        // lasttime afterwards stops a second pause without a resume from counting the same time
        // again.
        String stayTime = DateUtil.formatSecond(System.currentTimeMillis() - lasttime);
        LogReportManager.getInstance().reportLog("stayhome", "", new LogEntity("首页停留时间",SPUtils.getPhone(""),stayTime));
        lasttime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the clock on resume keeps time spent in the background out of the next stay
        // report.
        lasttime = System.currentTimeMillis();
    }
}
