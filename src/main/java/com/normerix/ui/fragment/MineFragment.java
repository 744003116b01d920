/*
 * Builds the personal centre screen: phone number, VIP badge and expiry, upgrade row, feature
 * entries and an unread-message count. The fragment registers on EventBus in onCreateView and
 * unregisters in onDestroyView, and in between OpenEvents of type 1 or 3 fetch the user info
 * again. loadData fetches only for a logged-in user, while pull-to-refresh and reload always fetch
 * with an empty phone string. Both the success and the error callback for user info call setData,
 * which draws on UserManager rather than on the response. Clicks open activities and send
 * analytics logs, and the notify list fetch sets the message badge.
 */
package com.normerix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.base.BaseFragmentView;
import com.normerix.bean.LogEntity;
import com.normerix.contract.UseInfoContract;
import com.normerix.event.OpenEvent;
import com.normerix.manager.LogReportManager;
import com.normerix.presenter.UseInfoPresenter;
import com.normerix.ui.activity.FavoritesManagerActivity;
import com.normerix.ui.activity.MessageActivity;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.ui.activity.SettingActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.normerix.ui.activity.UseVideoRingActivity;
import com.normerix.ui.activity.UseWallpaperActivity;
import com.normerix.ui.activity.VrbtListActivity;
import com.normerix.ui.widget.MyTextView;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.DateUtil;
import com.normerix.util.SPUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class MineFragment extends BaseFragmentView<UseInfoPresenter,UseInfoContract.View> implements View.OnClickListener {

    private View tv_upload;

    private RelativeLayout rl_upload;
    private MyTextView tv_use_phone,tv_auto_order;
    private ImageView iv_help,iv_vip_state,iv_vip_icon,iv_msg;
    private PtrClassicFrameLayout frameLayout;
    private LinearLayout rl_video,rl_collect;
    private RelativeLayout rl_vrbt,rl_wallpaper,rl_video_ring;
    private TextView tv_msg_size;
    /**
     * Time of the last notify-list fetch triggered by a hide or show change; createSuccessPage
     * sets its start value.
     */
    private long lastTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The refresh passes an empty phone string, unlike loadData. The spinner is stopped by the
        // user-info callbacks, not by the notify-list ones.
        p.getContract().requestUseInfoData("");
        p.getContract().requestNotifyList();
    }

    @Override
    protected void reloadData() {
        p.getContract().requestUseInfoData("");
        p.getContract().requestNotifyList();
    }

    @Override
    protected void loadData() {
        // When no user is logged in, no request is made, so the badge and user fields are not
        // filled here.
        if (UserManager.getInstance().isLogin()){
            //获取个人信息
            p.getContract().requestUseInfoData(UserManager.getInstance().getPhone());
            p.getContract().requestNotifyList();
        }

    }

    @Override
    protected View createSuccessPage() {
        View contentView = View.inflate(getContext(), R.layout.mine_fragment, null);
        initView(contentView);
        setClickListener();
        // This starts the five-second window that onHiddenChanged uses to limit notify-list
        // fetches.
        lastTime = System.currentTimeMillis();

        return contentView;
    }

    private void setClickListener() {
        tv_upload.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        rl_vrbt.setOnClickListener(this);
        rl_wallpaper.setOnClickListener(this);
        rl_video_ring.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        iv_vip_state.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
    }

    private void initView(View contentView) {
        tv_use_phone = getViewById(contentView, R.id.tv_use_phone);
        tv_upload = getViewById(contentView, R.id.tv_upload);
        iv_help = getViewById(contentView, R.id.iv_help);
        rl_upload = getViewById(contentView, R.id.rl_upload);
        iv_vip_state = getViewById(contentView, R.id.iv_vip_state);
        iv_vip_icon = getViewById(contentView, R.id.iv_vip_icon);
        tv_msg_size = getViewById(contentView, R.id.tv_msg_size);
        iv_msg = getViewById(contentView, R.id.iv_msg);

        // The refresh layout is kept in a field so both user-info callbacks can end a running
        // refresh.
        frameLayout = getViewById(contentView, R.id.ptr_refresh);
        initPtrFrameLayout(frameLayout, null);

        rl_video = getViewById(contentView, R.id.rl_video);
        rl_vrbt = getViewById(contentView, R.id.rl_vrbt);
        rl_wallpaper = getViewById(contentView, R.id.rl_wallpaper);
        rl_video_ring = getViewById(contentView, R.id.rl_video_ring);
        rl_collect = getViewById(contentView, R.id.rl_collect);
        tv_auto_order = getViewById(contentView, R.id.tv_auto_order);
    }

    @Override
    public void onClick(View v) {
        // The upgrade button and the VIP badge open the same service screen, but only the upgrade
        // button sends a log. The help icon opens SettingActivity.
        switch (v.getId()){
            case R.id.iv_help:
                startActivity(new Intent(getContext(), SettingActivity.class));
                LogReportManager.getInstance().reportLog("tohelp", "", new LogEntity("帮助中心点击",SPUtils.getPhone(""),""));
                break;
            case R.id.rl_video:
                startActivity(new Intent(getContext(), UseVideoActivity.class));
                LogReportManager.getInstance().reportLog("uservideoclick", "", new LogEntity("我的作品点击",SPUtils.getPhone(""),""));
                break;
            case R.id.rl_vrbt:
                startActivity(new Intent(getContext(), VrbtListActivity.class));
                LogReportManager.getInstance().reportLog("ringlistclick", "", new LogEntity("视频彩铃点击",SPUtils.getPhone(""),""));
                break;
            case R.id.rl_wallpaper:
                startActivity(new Intent(getContext(), UseWallpaperActivity.class));
                LogReportManager.getInstance().reportLog("userwallpaperclick", "", new LogEntity("动态壁纸点击",SPUtils.getPhone(""),""));
                break;
            case R.id.rl_video_ring:
                startActivity(new Intent(getContext(), UseVideoRingActivity.class));
                LogReportManager.getInstance().reportLog("uservideoringclick", "", new LogEntity("视频铃声点击",SPUtils.getPhone(""),""));
                break;
            case R.id.rl_collect:
                startActivity(new Intent(getContext(), FavoritesManagerActivity.class));
                LogReportManager.getInstance().reportLog("usercollectclick", "", new LogEntity("我的收藏",SPUtils.getPhone(""),""));
                break;
            case R.id.tv_upload:
                startActivity(new Intent(getContext(), OpenServiceActivity.class));
                LogReportManager.getInstance().reportLog("upgradeclick", "", new LogEntity("升级会员按钮点击",SPUtils.getPhone(""),""));
                break;
            case R.id.iv_vip_state:
                startActivity(new Intent(getContext(), OpenServiceActivity.class));
                break;
            case R.id.iv_msg:
                startActivity(new Intent(getContext(), MessageActivity.class));
                // The badge is hidden when messages are opened. It reappears only when a later
                // notify-list result has a nonzero length.
                tv_msg_size.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("onOpenEvent==" + openEvent);
        int operateType = openEvent.getOperateType();
        // Only types 1 and 3 fetch the user info again, using the event's phone; other types, such
        // as 5, are ignored here.
        if (operateType == 1 || operateType == 3){
            p.getContract().requestUseInfoData(openEvent.getPhone());
        }

    }

    /**
     * Every field is read from UserManager, so the screen shows whatever user state is held there
     * when this runs. For a non-VIP user the badge is disabled, and a disabled view fires no
     * click. The upgrade row is then shown, and the expiry and VIP icon are hidden.
     */
    public void setData() {
        tv_use_phone.getTextView().setText(UserManager.getInstance().getPhone());
        iv_vip_state.setEnabled(UserManager.getInstance().isVip());
        rl_upload.setVisibility(UserManager.getInstance().isVip() ? View.GONE:View.VISIBLE);
        // The video ring-back entry is shown only when UserManager reports canSetVrbt, independent
        // of VIP state.
        rl_vrbt.setVisibility(UserManager.getInstance().canSetVrbt() ? View.VISIBLE:View.GONE);
        if (UserManager.getInstance().isVip()){
            tv_auto_order.getTextView().setText("有效期至"+ DateUtil.formatDateyyMMdd(UserManager.getInstance().getUserEntity().getVipEndTime()));
            tv_auto_order.setVisibility(View.VISIBLE);
        }else {
            tv_auto_order.setVisibility(View.GONE);
        }
        iv_vip_icon.setVisibility(UserManager.getInstance().isVip() ? View.VISIBLE:View.GONE);
        // The phone is stored so the analytics calls, which read SPUtils.getPhone(""), attach the
        // current number.
        SPUtils.putPhone(UserManager.getInstance().getPhone());
    }

    @Override
    public UseInfoPresenter getPresenter() {
        return new UseInfoPresenter();
    }

    @Override
    public UseInfoContract.View getContract() {
        return new UseInfoContract.View() {
            @Override
            public void handleResult(ResponseEntity responseEntity) {
                // The success path is the same as the error path below: the success page, setData
                // and stopping a running refresh.
                showPageByState(PageContainer.PageState.SUCCESS);
                setData();
                if (frameLayout != null && frameLayout.isRefreshing()) {
                    frameLayout.refreshComplete();
                }
            }

            @Override
            public void errorResult(String message) {
                // A failed fetch still shows the success page and fills it from UserManager, so
                // the user sees the last known state instead of an error.
                showPageByState(PageContainer.PageState.SUCCESS);
                setData();
                if (frameLayout != null && frameLayout.isRefreshing()) {
                    frameLayout.refreshComplete();
                }
            }

            @Override
            public void getNotifyListComplete(ResponseEntity responseEntity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // The data is turned to a string and parsed as a JSON array, and its length is the
                // message count. For example, 7 shows "7", 120 shows "99+" and 0 hides the badge.
                // A parse failure is only printed, and the badge keeps its previous state.
                String json = responseEntity.getData().toString();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    int length = jsonArray.length();
                    if (length != 0){
                        tv_msg_size.setVisibility(View.VISIBLE);
                        tv_msg_size.setText(length > 99 ? "99+":""+length);
                    }else {
                        tv_msg_size.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getNotifyListError(String message) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // A failed fetch hides the badge rather than keep a stale count.
                tv_msg_size.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A personal-centre page view is logged on every resume.
        LogReportManager.getInstance().reportLog("userPV","", new LogEntity("个人中心pv",SPUtils.getPhone(""),""));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        long nowtime = System.currentTimeMillis();
        // Both hiding and showing can fetch the notify list, but only if more than 5000 ms have
        // passed. For example, toggles at 3 s and 6 s after the last fetch fetch only at 6 s,
        // which then restarts the window.
        if ((nowtime - lastTime) > 5000){
            lastTime = nowtime;
            p.getContract().requestNotifyList();
        }
    }
}
