/*
 * Hosts a WebView that loads the remote ringback list page for the current user, with the user's
 * phone and a generated user code in the query. loadData only switches the page to its success
 * state. createSuccessPage sets up the title bar and calls initView, which configures the WebView,
 * shows a loading dialog and starts the load. The dialog is dismissed when a page finishes, and
 * the page closes this activity by calling ringSetCallBack on the "ZM" JavaScript object.
 */
package com.normerix.ui.activity;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.PhoneUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VrbtListActivity extends BaseLoadDataActivity {

    private WebView webView;
    /**
     * Created at most once, by initProgress; it stays non-null after dismissal, so later
     * initProgress calls do not show it again.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this, false, false);
        View view = View.inflate(this, R.layout.fra_vrbt, null);
        iv_left.setVisibility(R.drawable.icon_back);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        tv_title_text.setText("视频彩铃");
        webView = getViewById(view, R.id.webView);
        initView();
        return view;
    }

    protected void initView() {
        // JavaScript must be on for the page to run and to reach the ZM interface registered
        // below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(UIUtils.getCoclor(R.color.translate));
        String userAgent = webView.getSettings().getUserAgentString();
        // The marker is appended after a semicolon and the stock string is kept in front, giving
        // "<default agent>;ktx_android".
        webView.getSettings().setUserAgentString(userAgent + ";" + "ktx_android");
        webView.addJavascriptInterface(new JsInterface(), "ZM");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // Runs before the client is set and the load starts, so the dialog exists by the time
        // onPageFinished can first fire.
        initProgress(this);
        webView.setWebViewClient(webViewClient);
        // The phone from UserManager and the code from PhoneUtils are concatenated into the query
        // as they are, without URL encoding.
        webView.loadUrl("https://v.ringbox.cn/ktxwebview/#/ringlistpage?appid=YOUR_APP_ID&phone=" + UserManager.getInstance().getPhone()+"&spinfocode=YOUR_SP_INFO_CODE&guid="+ PhoneUtils.generateUserCode());
    }

    public void initProgress(Context context) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
    }

    public class JsInterface {

        @JavascriptInterface
        public void ringSetCallBack(String json) {
            // The json argument is not read; any call from the page closes this screen.
            finish();
        }

    }
}
