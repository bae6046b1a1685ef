/*
 * Unity player activity that sets up an immersive, cutout-aware full-screen window and initializes
 * UnityPlatformDelegate. It then forwards each lifecycle, result, key, back, configuration and
 * state callback to the delegate's SDK object. Unity reaches the SDK through three entry points
 * that take a method number and a string. U3dCallSDK hands its call to runInMainThread, while the
 * two getters run on the calling thread and return the result. Both receiver-registration
 * overloads are overridden so that API 34 and later register receivers as not exported.
 */
package com.solberen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.solberen.android.sdk.UnityPlatformDelegate;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class BenjieUnityPlayerActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String TAG = "BenjieUnityPlayerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and the no-title feature are set before super.onCreate, because window features
        // must be requested before content is added.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // 应用全屏配置
        applyFullScreen();

        // 延迟再次应用全屏
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once, 100 ms after onCreate, on the main looper, and repeats the same flag
                // settings a second time.
                applyFullScreen();
            }
        }, 100);

        // Init must come before getSDK(); each forwarded callback below calls getSDK(), so the
        // delegate is set up here first.
        UnityPlatformDelegate.init(this);//初始化sdk
        UnityPlatformDelegate.getSDK().onCreate(this,savedInstanceState);
    }

    /**
     * 应用全屏配置（沉浸式全屏 + 支持挖孔屏）
     */
    private void applyFullScreen() {
        Window window = getWindow();
        // Returns without changes when there is no window.
        if (window == null) return;

        // 设置沉浸式全屏标志
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Android 9+ 支持挖孔屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 允许内容延伸到刘海区域
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Edits to lp take effect only once they are written back with setAttributes.
            window.setAttributes(lp);
        }

        // 设置系统UI可见性，隐藏状态栏和导航栏
        View decorView = window.getDecorView();
        // IMMERSIVE_STICKY re-hides the bars after a swipe shows them briefly. The LAYOUT flags
        // lay content out as if the bars were absent, so it does not resize when they appear.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN        // 内容延伸到全屏
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION   // 内容延伸到导航栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE            // 布局稳定
        );

        // 设置状态栏透明
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // 设置导航栏透明
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UnityPlatformDelegate.getSDK().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public UnityPlayer getUnityPlayer() {
        // mUnityPlayer is inherited from UnityPlayerActivity.
        return this.mUnityPlayer;
    }

    @Override
    protected void onDestroy ()
    {

        // Unlike the pause, resume, start and stop callbacks, the SDK hears onDestroy before super
        // runs.
        UnityPlatformDelegate.getSDK().onDestroy(this);
        super.onDestroy();
    }

    // 执行onPause
    @Override
    protected void onPause()
    {
        super.onPause();

        UnityPlatformDelegate.getSDK().onPause(this);
    }

    // 执行onResume
    @Override
    protected void onResume()
    {
        super.onResume();

        UnityPlatformDelegate.getSDK().onResume(this);
    }

    //执行onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnityPlatformDelegate.getSDK().onActivityResult(requestCode,resultCode,data);
    }
    // 执行onStart
    @Override
    protected void onStart()
    {
        super.onStart();

        UnityPlatformDelegate.getSDK().onStart(this);
    }
    // 执行onNewIntent
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnityPlatformDelegate.getSDK().onNewIntent(intent);
    }
    @Override
    protected void onStop() {
        super.onStop();

        UnityPlatformDelegate.getSDK().onStop(this);
    }

    // 执行onRestart
    @Override
    protected void onRestart() {
        super.onRestart();
        UnityPlatformDelegate.getSDK().onRestart(this);
    }

    //执行onConfigurationChanged
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnityPlatformDelegate.getSDK().onConfigurationChanged(newConfig);
    }

    //执行onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UnityPlatformDelegate.getSDK().onBackPressed();
    }

    //执行onRestoreInstanceState
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        UnityPlatformDelegate.getSDK().onRestoreInstanceState(savedInstanceState);
    }

    //执行onSaveInstanceState
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnityPlatformDelegate.getSDK().onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any result of the SDK call is discarded; the return value always comes from super.
        UnityPlatformDelegate.getSDK().onKeyDown(keyCode,event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 34 the flag overload registers the receiver as not exported; earlier releases
        // keep the plain form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, @Nullable Handler scheduler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    public void U3dCallSDK(int method, String str) {
        // CallSDK is handed to runInMainThread rather than run directly on the caller's thread.
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().CallSDK(method,str);
            }
        });
    }




    public String U3dGetSDKString(int method, String str) {
        // The getters call the SDK synchronously on the calling thread so that a value can be
        // returned.
        return UnityPlatformDelegate.getSDK().GetSDKString(method,str);
    }


    public boolean U3dGetSDKBool(int method, String str) {
        return UnityPlatformDelegate.getSDK().GetSDKBool(method,str);
    }


}
