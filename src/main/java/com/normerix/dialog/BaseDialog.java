/*
 * Base for the app's dialogs. onCreate calls init, which sets the subclass layout, caches the
 * window and its layout attributes, applies setParams and then calls initView. Subclasses supply
 * getLayoutId and initView and may override setParams. window and params are shared with
 * subclasses as protected fields.
 */
package com.normerix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.normerix.util.ActivityCollection;
import com.normerix.util.UIUtils;

public abstract class BaseDialog extends AppCompatDialog {
    protected Window dialogWindow;
    protected WindowManager.LayoutParams params;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        // Must run before initView, because getViewById looks views up in the content set here;
        // called earlier, the lookups return null.
        setContentView(getLayoutId());
        dialogWindow = getWindow();
        params = dialogWindow.getAttributes();
        setParams();
        initView();
    }

    protected void setParams() {
        dialogWindow.setGravity(Gravity.CENTER);
        // Sizes the dialog from the current activity's metrics, not from the dialog's own context.
        // A 1080 px wide screen gives (int)(1080 × 0.85) = 918 px. The cast truncates, so 1079 ×
        // 0.85 = 917.15 becomes 917.
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());

        params.width = (int) (metrics.widthPixels * 0.85); // 宽度设置为屏幕的85%
        dialogWindow.setAttributes(params);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
