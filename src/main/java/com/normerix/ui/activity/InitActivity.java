/*
 * Fullscreen launch screen that requests storage, camera and phone-state permissions, then starts
 * HomeActivity and finishes itself once they are granted. If the activity is not its task's root
 * and was opened from the launcher icon, it finishes at once, so a launcher tap into a running
 * task does not start the flow again. When permission is denied, it only shows a toast and stays
 * open.
 */
package com.normerix.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.base.BaseActivity;
import com.normerix.util.MPermissionUtils;
import com.normerix.util.UIUtils;

public class InitActivity extends BaseActivity {
    private TextView tv_wel_text;
    private ImageView iv_wel_img;

    private String content;
    private String picPath;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        //不是任务栈根且从桌面图标启动时，直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Both the LAUNCHER category and the MAIN action must match; any other intent that
                // reaches a non-root instance still goes on to init.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        init();//申请权限，通过后跳转到HomeActivity
    }

    private void init() {
        MPermissionUtils.requestPermissionsResult(this, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.setClass(InitActivity.this,HomeActivity.class);
                startActivity(intent);
                // Finishing after starting HomeActivity keeps this screen out of the back stack.
                finish();
            }

            @Override
            public void onPermissionDenied() {
                // After a denial the activity stays open and nothing here asks again.
                UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有录音、拍照、获取手机信息、读写手机存储等权限");
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }
}
