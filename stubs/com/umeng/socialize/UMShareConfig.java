// Stand-in for Umeng share (com.umeng.socialize), the share and sign-in service, which no registry here serves.
package com.umeng.socialize;

/**
 * Share and sign-in options.
 */
public class UMShareConfig {
    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
        return this;
    }
}
