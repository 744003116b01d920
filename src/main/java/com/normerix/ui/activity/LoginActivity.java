package com.normerix.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.normerix.R;
import com.normerix.base.BaseActivity;
import com.normerix.event.OpenEvent;
import com.normerix.holder.LoginHolder;
import com.normerix.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = View.inflate(this, R.layout.holder_login_view, null);
        setContentView(contentView);
        LoginHolder holder = new LoginHolder(contentView);
        int loginType = getIntent().getIntExtra("LOGINTYPE", 0);
        holder.setData(loginType);

        // Hands the phone number to subscribers as operate type 1 and closes right away.
        // HomeActivity shows the tab named by the page tag: mine after a login from the mine tab.
        holder.setOnClickConfirmListener(phone -> {
            // As at start: user_info, then the signed login that registers the wallpaper-side user
            // (collecting wallpapers needs it), whichever screen asked for the login.
            AppManager.checkUseInfo();
            OpenEvent openEvent = new OpenEvent();
            openEvent.setPhone(phone);
            openEvent.setOperateType(1);
            openEvent.setPageTag(loginType == 1 ? HomeActivity.MINE_FRAG_TAG : HomeActivity.HOME_FRAG_TAG);
            EventBus.getDefault().post(openEvent);
            finish();
        });

    }
}
