/*
 * Fills in the base activity's hooks with no behaviour: load, reload and refresh do nothing, and
 * createSuccessPage returns null.
 */
package com.normerix.ui.activity;

import android.view.View;

import com.normerix.base.BaseLoadDataActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class WebViewActivity extends BaseLoadDataActivity {
    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected View createSuccessPage() {
        return null;
    }
}
