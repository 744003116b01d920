/*
 * Shows a web page that needs nothing fetched first: loadData switches straight to the success
 * page, whose creation sets the title and loads the URL into a WebView.
 */
package com.normerix.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Shows the web page of the String extra "url" under a title bar titled by the extra "title"
 * (the privacy and VIP service agreements).
 */
public class ProtocolActivity extends BaseLoadDataActivity {

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    /**
     * Empty because loadData cannot fail, so there is nothing to retry.
     */
    @Override
    protected void reloadData() {

    }

    @Override
    protected View createSuccessPage() {
        tv_title_text.setText(getIntent().getStringExtra("title"));
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        View view = View.inflate(this, R.layout.activity_protocol, null);
        WebView webView = getViewById(view, R.id.webView);
        // Links stay in this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // Both extras are read from the starting intent each time the page is built.
        webView.loadUrl(getIntent().getStringExtra("url"));
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
