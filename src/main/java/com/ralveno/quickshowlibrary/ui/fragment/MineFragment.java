/*
 * Shows the user's own page: the logged-in user's phone number, a help entry, a login entry, and a
 * two-page ViewPager of the user's videos and collected items. Two menu tabs stay in step with the
 * pager: a tab click moves the pager, and a page change selects the matching tab. The fragment
 * registers with EventBus when its view is created and unregisters when the view is destroyed. An
 * OpenEvent with operate type 1 refreshes the phone number, and every resume reports a page view
 * through LogReportManager.
 */
package com.ralveno.quickshowlibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralveno.common.util.LogUtil;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.FragmentAdapter;
import com.ralveno.quickshowlibrary.base.BaseLoadDataFragment;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.manager.UserManager;
import com.ralveno.quickshowlibrary.ui.activity.HelpActivity;
import com.ralveno.quickshowlibrary.ui.activity.LoginActivity;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.ui.widget.UseMenuTabView;
import com.ralveno.quickshowlibrary.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseLoadDataFragment implements View.OnClickListener {

    private TextView tv_change, tv_use_phone, tv_upload;
    private UseMenuTabView ll_video, ll_collect;
    private ViewPager vp_content;
    private ImageView iv_help;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each view lifetime registers once;
        // EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadData() {
        // No request is needed here, so the page is marked successful at once.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        // The views found here are cached in fields that onClick, setData and the pager listener
        // use later, so those fields stay null until this method has run.
        View view = View.inflate(getContext(), R.layout.mine_fragment, null);
        tv_change = getViewById(view, R.id.tv_change);
        tv_use_phone = getViewById(view, R.id.tv_use_phone);
        tv_upload = getViewById(view, R.id.tv_upload);
        ll_video = getViewById(view, R.id.ll_video);
        ll_collect = getViewById(view, R.id.ll_collect);
        vp_content = getViewById(view, R.id.vp_content);
        iv_help = getViewById(view, R.id.iv_help);

        ll_collect.setIcon(R.drawable.collect_icon_shape);
        ll_video.setIcon(R.drawable.video_icon_shape);
        tv_change.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        // Tab labels for page 0 and page 1 of the pager.
        ll_video.setMenuText("我的影集");
        ll_collect.setMenuText("我的收藏");

        // The video tab starts selected to match the pager's initial item 0.
        ll_video.selectMenu(true);

        // setData fills the phone number before addMenu builds the pager pages.
        setData();
        addMenu();

        return view;
    }


    @Override
    public void onClick(View v) {
        // The pager indices used here (0 for videos, 1 for collections) follow the order in which
        // addMenu adds the pages.
        switch (v.getId()) {
            case R.id.tv_change:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.ll_video:
                vp_content.setCurrentItem(0);
                break;
            case R.id.ll_collect:
                vp_content.setCurrentItem(1);
                break;
            case R.id.iv_help:
                startActivity(new Intent(getContext(), HelpActivity.class));
                // The help tap is reported under the key tohelp, together with the phone number
                // read from SPUtils.
                LogReportManager.getInstance().reportLog("tohelp", "", new LogEntity("帮助中心点击", SPUtils.getPhone(""), ""));
                break;
        }
    }

    /**
     * MAIN thread mode makes setData run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("onOpenEvent==" + openEvent);
        // Only operate type 1 refreshes this page; other types are ignored here, and
        // UseVideoFragment handles type 3.
        if (openEvent.getOperateType() == 1) {
            setData();
        }
    }


    public void setData() {
        // With no user entity the text view keeps whatever it showed before.
        if (UserManager.getInstance().getUserEntity() != null) {
            tv_use_phone.setText(UserManager.getInstance().getPhone());
        }
    }

    public void addMenu() {
        // The order of this list fixes the page indices that onClick and onPageSelected rely on.
        List<Fragment> list = new ArrayList<>();
        list.add(new UseVideoFragment());
        list.add(new CollectFragment());
        // The child fragment manager is used because the pages live inside this fragment.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), list);
        vp_content.setAdapter(fragmentAdapter);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 1 selects the video tab, so exactly one tab is selected
                // after each page change.
                if (position == 1) {
                    ll_collect.selectMenu(true);
                    ll_video.selectMenu(false);
                } else {
                    ll_collect.selectMenu(false);
                    ll_video.selectMenu(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after super, ending the subscription that was opened in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from LoginActivity or HelpActivity is counted as
        // another page view.
        LogReportManager.getInstance().reportLog("userPV", "", new LogEntity("个人中心pv", SPUtils.getPhone(""), ""));
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }
}
