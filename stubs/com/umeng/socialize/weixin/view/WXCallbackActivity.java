// Stand-in for Umeng share (com.umeng.socialize), the share and sign-in service, which no registry here serves.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives WeChat's callback after a share or sign-in. The stand-in has nothing to hand it to
 * and closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
