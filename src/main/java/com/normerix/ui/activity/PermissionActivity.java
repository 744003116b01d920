/*
 * Shows a checklist of the permissions needed for the video ring: drawing overlays, writing system
 * settings and, only on devices whose manufacturer is xiaomi, lock-screen display. Each row shows
 * either an action button or an ok icon. onCreate binds the views and runs isHasPermission once.
 * Tapping a row opens the matching system settings page, and when the user comes back, onRestart
 * re-reads the grants and updates the rows and the finish button. The system can't be asked about
 * lock-screen display, so that step is a boolean stored with SPUtils under "is_open_lock_view",
 * set to true only from the prompt dialog in onRestart.
 */
package com.normerix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.base.BaseActivity;
import com.normerix.dialog.PromptDialog;
import com.normerix.util.SPUtils;

/**
 * The activity is its own click listener, so one onClick dispatches every clickable view by id.
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each permission row pairs a clickable TextView with an ok ImageView; the code shows the
     * TextView while the grant is missing and the ImageView once it is held.
     */
    private TextView tv_open_write_setting;
    private ImageView iv_close;
    private TextView btn_open_home_back;
    private TextView btn_open_lock;
    private TextView tv_finish;
    private RelativeLayout rl_lock_view;
    private ImageView btn_open_home_back_ok;
    private ImageView btn_open_lock_ok;
    private ImageView btn_open_write_setting_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        btn_open_home_back = getViewById(R.id.btn_open_home_back);
        btn_open_lock = getViewById(R.id.btn_open_lock);
        btn_open_lock_ok = getViewById(R.id.btn_open_lock_ok);
        btn_open_home_back_ok = getViewById(R.id.btn_open_home_back_ok);
        btn_open_write_setting_ok = getViewById(R.id.btn_open_write_setting_ok);
        tv_open_write_setting = getViewById(R.id.tv_open_write_setting);
        tv_finish = getViewById(R.id.tv_finish);
        rl_lock_view = getViewById(R.id.rl_lock_view);
        iv_close = getViewById(R.id.iv_close);
        btn_open_home_back.setOnClickListener(this);
        btn_open_lock.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_open_write_setting.setOnClickListener(this);
        // Runs after the listeners are attached, so the first screen already reflects the grants
        // held when the activity opens.
        isHasPermission();
    }


    /**
     * 判断是否所有权限都已赋予
     */
    private void isHasPermission() {
        //覆盖权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing overlay grant shows the button that leads to the settings page; a held
            // grant swaps it for the ok icon.
            if (!Settings.canDrawOverlays(this)) {
                btn_open_home_back.setVisibility(View.VISIBLE);
                btn_open_home_back_ok.setVisibility(View.GONE);
            } else {
                btn_open_home_back.setVisibility(View.GONE);
                btn_open_home_back_ok.setVisibility(View.VISIBLE);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                tv_open_write_setting.setVisibility(View.VISIBLE);
                btn_open_write_setting_ok.setVisibility(View.GONE);
            } else {
                btn_open_write_setting_ok.setVisibility(View.VISIBLE);
                tv_open_write_setting.setVisibility(View.GONE);
            }
        }

        // The whole lock-screen row exists only when Build.MANUFACTURER matches "xiaomi"
        // case-insensitively; on other devices it is gone and the flag below has no visible
        // effect.
        rl_lock_view.setVisibility(isMIUI() ? View.VISIBLE : View.GONE);
        // A stored true hides the lock button and shows its ok icon; false does the reverse.
        btn_open_lock.setVisibility(SPUtils.getBooleanValue("is_open_lock_view") ? View.GONE : View.VISIBLE);
        btn_open_lock_ok.setVisibility(SPUtils.getBooleanValue("is_open_lock_view") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_home_back:
                openOverlayPermission();
                break;
            // The lock button also leads to the overlay settings page, because no separate
            // lock-screen page is opened here.
            case R.id.btn_open_lock:
                openOverlayPermission();
                break;

            case R.id.tv_open_write_setting:
                // The package: URI opens this app's own write-settings page instead of the general
                // list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // The finish text and the close icon both end the activity without checking any grant.
            case R.id.tv_finish:
            case R.id.iv_close:
                finish();
                break;


        }
    }

    /**
     * Does nothing below API 23 or when the grant is already held, and returns no result; the new
     * state is read in onRestart once the user comes back.
     */
    private void openOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The overlay and write-settings checks exist only from API 23; on older devices the rows
        // and the finish button keep their layout state, as in isHasPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                btn_open_home_back.setVisibility(View.VISIBLE);
                btn_open_home_back_ok.setVisibility(View.GONE);
            } else {
                btn_open_home_back.setVisibility(View.GONE);
                btn_open_home_back_ok.setVisibility(View.VISIBLE);
            }
            if (!Settings.System.canWrite(this)) {
                tv_open_write_setting.setVisibility(View.VISIBLE);
                btn_open_write_setting_ok.setVisibility(View.GONE);
            } else {
                btn_open_write_setting_ok.setVisibility(View.VISIBLE);
                tv_open_write_setting.setVisibility(View.GONE);
            }
            // The finish button is changed only when both grants are held. On xiaomi devices it is
            // drawn at half opacity until the lock flag is true, and at full opacity otherwise.
            if (Settings.System.canWrite(this) && Settings.canDrawOverlays(this)) {
                if (isMIUI()) {
                    tv_finish.setEnabled(SPUtils.getBooleanValue("is_open_lock_view"));
                    if (SPUtils.getBooleanValue("is_open_lock_view")) {
                        //开启
                        tv_finish.setAlpha(1f);
                        tv_finish.setEnabled(true);
                    } else {
                        tv_finish.setAlpha(0.5f);
                        tv_finish.setEnabled(true);
                    }
                } else {
                    tv_finish.setEnabled(true);
                    tv_finish.setAlpha(1f);
                }
            }
        }


        // This check sits outside the API check, so on xiaomi devices the prompt reappears on
        // every return until the user confirms with the left button.
        if (isMIUI() && (!SPUtils.getBooleanValue("is_open_lock_view"))) {
            PromptDialog.Builder builder = new PromptDialog.Builder(PermissionActivity.this);
            builder.setContent("是否已经开启锁屏显示？");
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View view) {
                    openOverlayPermission();
                }
            });
            builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                @Override
                public void onLeftButtonClicked(View view) {

                    // The flag is written first and read back at once, so the lock row flips to
                    // its ok icon immediately.
                    SPUtils.putBooleanValue("is_open_lock_view", true);
                    btn_open_lock.setVisibility(SPUtils.getBooleanValue("is_open_lock_view") ? View.GONE : View.VISIBLE);
                    btn_open_lock_ok.setVisibility(SPUtils.getBooleanValue("is_open_lock_view") ? View.VISIBLE : View.GONE);
                }
            });
            builder.setLeftText("已开启");
            builder.setRightText("去开启");
            builder.build().show();
        }
    }

    /**
     * Looks only at Build.MANUFACTURER, ignoring case, and never at the system build itself.
     */
    public boolean isMIUI() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }


}
