/*
 * Launch screen shown full screen. It asks for storage, camera and phone-state permissions and
 * opens HomeActivity once they are granted. If they are denied, it shows a toast and stays on this
 * screen.
 */
package com.ralveno.quickshowlibrary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralveno.quickshowlibrary.base.BaseActivity;
import com.ralveno.quickshowlibrary.util.MPermissionUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

public class InitActivity extends BaseActivity {


    private String content, picPath;
    private ImageView iv_wel_img;
    private TextView tv_wel_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // When the launcher starts this activity inside a task that already exists, it closes
        // before asking for permissions, so the task returns to its current screen instead of
        // starting over.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // Reached when this activity is the task root or was not started as a launcher entry.
        init();

    }

    private void init() {

        // The outcome arrives through the listener, either granted or denied.
        MPermissionUtils.requestPermissionsResult(this,
                new MPermissionUtils.OnPermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent();
                        intent.setClass(InitActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // Finishing takes the launch screen off the back stack, so back from home
                        // does not return here.
                        finish();
                    }

                    @Override
                    public void onPermissionDenied() {
                        // Asks for nothing again, so the user stays on this screen until the
                        // permissions are granted elsewhere and the app is restarted.
                        UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有录音、拍照、获取手机信息、读写手机存储等权限");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);


    }
}
