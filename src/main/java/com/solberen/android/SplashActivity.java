/*
 * Shows the QuickSDK splash screen on a white background and, when it ends, makes entry to the
 * Unity game depend on privacy consent stored once in SharedPreferences. On the first run,
 * onSplashStop asks the SDK to show the privacy dialog. Agreeing saves the flag and then
 * onStartGame opens BenjieUnityPlayerActivity with the launch extras, while refusing ends the
 * process. Later runs read the saved flag and skip the dialog.
 */
package com.solberen.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

/**
 * splash启动页
 */
public class SplashActivity extends QuickSdkSplashActivity {

    private static final String TAG = "SplashActivity";

    // SharedPreferences键名
    private static final String PREFS_NAME = "app_prefs";

    /**
     * Only true is ever written under this key, and a missing key reads as false, so a fresh
     * install or cleared app data shows the dialog again.
     */
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "SplashActivity onCreate");
    }

    @Override
    public void onSplashStop() {
        // 检查是否已经同意过协议
        if (isPrivacyAgreed()) {
            // 已经同意过协议，直接启动游戏
            Log.d(TAG, "Privacy already agreed, starting game directly");
            onStartGame();
        } else {
            // 没有同意过协议，显示协议弹出框
            Log.d(TAG, "Privacy not agreed yet, showing privacy dialog");
            // The success callback is the only place the flag gets written, so the dialog appears
            // on every launch until the user agrees.
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    // 用户同意协议，保存状态并继续启动游戏
                    savePrivacyAgreed(true);
                    // The flag is saved before leaving, so the next launch goes straight to the
                    // game even though apply writes in the background.
                    onStartGame();
                }

                // Nothing is stored on refusal, so the next launch asks again.
                @Override
                public void onFailed(Object... args) {
                    // 用户不同意协议，直接退出进程
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Public so it can be called from outside as well as from onSplashStop.
     */
    public void onStartGame() {
        Intent intent = new Intent(SplashActivity.this, BenjieUnityPlayerActivity.class);
        // 携带启动本页面时传入的参数
        if (getIntent().getExtras() != null) {
            // Forwards whatever extras started the splash, so the game activity receives the same
            // launch parameters.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in the game does not
        // return to it.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * 检查用户是否已经同意过隐私协议
     * @return true表示已同意，false表示未同意
     */
    private boolean isPrivacyAgreed() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Returns false when the key is missing.
        return prefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    /**
     * 保存用户的隐私协议同意状态
     * @param agreed 是否同意
     */
    private void savePrivacyAgreed(boolean agreed) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_PRIVACY_AGREED, agreed);
        // apply updates the in-memory value at once and writes to disk asynchronously without
        // blocking the UI thread.
        editor.apply();
        Log.d(TAG, "Privacy agreement status saved: " + agreed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "SplashActivity onDestroy");
    }
}
