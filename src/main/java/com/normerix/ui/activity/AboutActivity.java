/*
 * Shows a static about page: loadData moves straight to the success state with no fetching, and
 * createSuccessPage builds that page, wires the back icon and both protocol rows to onClick, and
 * fills in the version label. onClick either closes the screen or opens ProtocolActivity, passing
 * a page title and address as the "title" and "url" extras. The version text comes from the
 * package manager through getAppVersionName. The reload and refresh hooks are left empty.
 */
package com.normerix.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.CommonUtils;
import com.normerix.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AboutActivity extends BaseLoadDataActivity implements View.OnClickListener{

    private TextView tv_version; //版本号
    private RelativeLayout rl_service_protocol; //服务协议
    private RelativeLayout rl_vip_protocol; //VIP服务协议


    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        // Nothing is fetched because every value on this page is local, so the success state is
        // set at once.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this,false,false);
        View view = View.inflate(this, R.layout.about_act,null);

        tv_version = getViewById(view, R.id.tv_version);
        rl_service_protocol = getViewById(view, R.id.rl_service_protocol);
        rl_vip_protocol = getViewById(view, R.id.rl_vip_protocol);

        tv_title_text.setText("关于我们");
        iv_left.setVisibility(View.VISIBLE);

        iv_left.setOnClickListener(this);
        rl_service_protocol.setOnClickListener(this);
        rl_vip_protocol.setOnClickListener(this);

        // If the version lookup fails, getAppVersionName returns an empty string and the label
        // reads just "V".
        tv_version.setText("V"+getAppVersionName());

        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;

            case R.id.rl_service_protocol:
                // Both protocol rows open the same ProtocolActivity and differ only in the "title"
                // and "url" extras, so another protocol row needs just one more case with its own
                // pair.
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("title","快特效隐私协议");
                intent.putExtra("url","https://app.example/privacyPolicy.html");
                startActivity(intent);
                break;

            case R.id.rl_vip_protocol:
                Intent vipIntent = new Intent(this, ProtocolActivity.class);
                vipIntent.putExtra("title","快特效VIP会员服务协议");
                vipIntent.putExtra("url","https://app.example/VIPServiceProtocal.html");
                startActivity(vipIntent);
                break;



        }
    }



    /**
     * 获取当前应用的版本号
     */
    public  String getAppVersionName() {
        // 包管理操作管理类
        PackageManager pm = getPackageManager();
        // The lookup uses the package name from CommonUtils rather than getPackageName(). A
        // NameNotFoundException is only printed, and the method then falls through to return an
        // empty string rather than null.
        try {
            // 获取包的信息, 0代表获取基本信息
            PackageInfo info = pm.getPackageInfo(CommonUtils.getAppPackageName(), 0);
            return info.versionName; // 获取版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
