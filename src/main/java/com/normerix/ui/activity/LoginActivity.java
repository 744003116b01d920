package com.ralveno.quickshowlibrary.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.base.BaseActivity;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.holder.LoginHolder;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = View.inflate(this, R.layout.holder_login_view, null);
        setContentView(contentView);
        LoginHolder holder = new LoginHolder(contentView);

        // Hands the phone number to subscribers as operate type 1 and closes right away.
        // HomeActivity ignores this type, since it reacts only to 5.
        holder.setOnClickConfirmListener(phone -> {
            OpenEvent openEvent = new OpenEvent();
            openEvent.setPhone(phone);
            openEvent.setOperateType(1);
            EventBus.getDefault().post(openEvent);
            finish();
        });

    }
}
