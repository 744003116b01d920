/*
 * Settings screen with a toggle for the wifi_network preference, cache size display and clearing,
 * links to the about and help screens, and logout. createSuccessPage binds the views and routes
 * clicks to onClick, while setCache rebuilds the size label and runs again after a clear.
 */
package com.normerix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.dialog.PromptDialog;
import com.normerix.event.OpenEvent;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.cache.CacheManager;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseLoadDataActivity implements View.OnClickListener{
    private CheckBox cb_network_change;
    private RelativeLayout rl_about;
    private RelativeLayout rl_clear_cache;
    private RelativeLayout rl_help;
    private TextView tv_exit_login;
    private TextView tv_cache_size;

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this,false,false);
        tv_title_text.setText("设置");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        View view = View.inflate(this, R.layout.activity_setting, null);
        cb_network_change = getViewById(view, R.id.cb_network_change);
        rl_about = getViewById(view, R.id.rl_about);
        rl_clear_cache = getViewById(view, R.id.rl_clear_cache);
        rl_help = getViewById(view, R.id.rl_help);
        tv_exit_login = getViewById(view, R.id.tv_exit_login);
        tv_cache_size = getViewById(view,R.id.tv_cache_size);

        // onClick has no case for the checkbox id, so this click does nothing; the change listener
        // below does the work.
        cb_network_change.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        tv_exit_login.setOnClickListener(this);
        // The box shows the inverse of the stored value and the listener writes the inverse back,
        // so checked means "wifi_network" is false.
        cb_network_change.setChecked(!SPUtils.getBooleanValue("wifi_network"));
        cb_network_change.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.putBooleanValue("wifi_network",!isChecked);
            }
        });
        setCache();
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_login://退出登录
                exitLogin();
                break;
            case R.id.rl_about://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_clear_cache://清除缓存
            {
                // Less than 1024 bytes counts as empty: a toast is shown and no dialog opens.
                if (CacheManager.getInstance().size() < 1024) {
                    UIUtils.showToast(R.string.setting_clear_cache_empty);
                    return;
                }
                PromptDialog.Builder builder = new PromptDialog.Builder(this);
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // After deleting, a one-button success dialog is shown and the size label
                        // is recomputed.
                        CacheManager.getInstance().delete();
                        PromptDialog.Builder currentBuilder = new PromptDialog.Builder(SettingActivity.this);
                        currentBuilder.setContent("缓存清除成功！");
                        currentBuilder.setOnlyShowRightButton(true);
                        currentBuilder.build().show();
                        currentBuilder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                            @Override
                            public void onRightButtonClicked(View view) {
                                currentBuilder.build().dismiss();
                            }
                        });
                        setCache();
                    }
                });
                builder.setContent(R.string.setting_clear_cache_ask);
                builder.build().show();
                break;
            }
            case R.id.rl_help://帮助中心
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

    private void exitLogin() {
        PromptDialog.Builder exitDialog = new PromptDialog.Builder(this);
        // A logged-out user gets only a one-button notice and nothing is cleared.
        if (!UserManager.getInstance().isLogin()) {
            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setOnlyShowRightButton(true);
            builder.setContent("醒醒~您都没有登录啦~");
            builder.setOnlyShowRightButton(true);
            builder.build().show();
            return;
        }
        exitDialog.setContent(getString(R.string.exit_content));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        exitDialog.setCancleble(false);
        exitDialog.setRightText("退出");
        exitDialog.setLeftText("手滑");
        exitDialog.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                // Logout replaces the user with an empty entity and removes the stored ids and
                // phone, then posts an event with the home fragment tag and operate type 5 before
                // closing.
                UserManager.getInstance().setUserEntity(new UserEntity());
                SPUtils.removeValue("userId");
                SPUtils.removeValue("uid");
                SPUtils.RemovePhone("");
                OpenEvent event = new OpenEvent();
                event.setPageTag(HomeActivity.HOME_FRAG_TAG);
                event.setOperateType(5);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        exitDialog.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View view) {
                exitDialog.build().dismiss();
            }
        });
        exitDialog.build().show();
    }

    private void setCache(){
        long size = CacheManager.getInstance().size();
        // Integer division truncates: 5,500,000 bytes gives 5371 KB and shows "5MB", 800,000 bytes
        // shows "781KB", and anything under 1024 bytes shows "0KB".
        if(size >=1024*1024){
            tv_cache_size.setText(((size/1024)/1024)+"MB");
        }else {
            tv_cache_size.setText((size/1024)+"KB");
        }
    }
}
