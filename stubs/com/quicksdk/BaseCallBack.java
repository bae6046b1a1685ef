package com.quicksdk;

/**
 * Stand-in for QuickSDK's result callback (a sign-in service, not rebuilt here).
 */
public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
