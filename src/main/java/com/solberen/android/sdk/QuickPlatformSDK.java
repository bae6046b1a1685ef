/*
 * Channel platform class that sends the base bridge's init, login, logout, account switch and exit
 * requests to the channel Sdk singleton, then reports each outcome back through the base U3d
 * callbacks. Init and login are asynchronous, so their results arrive later in BaseCallBack
 * handlers. Logout and exit act locally and at once.
 */
package com.solberen.android.sdk;

import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Sdk;
import com.solberen.android.BenjieUnityPlayerActivity;

/**
 * QuickSDK渠道的平台类，由清单 meta-data PlatformSdkClassName 指定
 */
public class QuickPlatformSDK extends UnityPlatformSDK {

    @Override
    public void onCreate(BenjieUnityPlayerActivity act, Bundle savedInstanceState) {
        // showSplash runs after the base onCreate, and the splash view it adds stays on the Unity
        // player until Unity asks to hide it.
        super.onCreate(act, savedInstanceState);
        // 显示启动页，Unity 通过 100013 隐藏
        showSplash(act);
    }

    @Override
    public void initSDK(String productId) {
        // Nothing is returned here; the outcome reaches Unity only through one of the two
        // callbacks below.
        Sdk.getInstance().init(contextActivity, productId, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                U3dInitSuccessCallback();
            }

            @Override
            public void onFailed(Object... args) {
                U3dInitFailCallback();
            }
        });
    }

    @Override
    public void login() {
        Sdk.getInstance().login(contextActivity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                // Success passes the first two callback arguments to the Unity login callback as
                // strings.
                U3dLoginSuccessCallback((String) args[0], (String) args[1]);
            }

            @Override
            public void onFailed(Object... args) {
                U3dLoginFailCallback();
            }
        });
    }

    @Override
    public void logout() {
        // Only local state changes here; the channel Sdk is not told.
        isLogined = false;
        U3dLogoutSuccess();
    }

    //切换账号：先登出，再重新登录
    @Override
    public void swtichCount() {
        // The order matters, because Unity hears the logout before the result of the new login.
        logout();
        login();
    }

    @Override
    public void confirmExit() {
        AndroidExit();
    }
}
