/*
 * Application class that runs QuickSdkApplication's setup first, then installs the crash handler,
 * catching and logging any exception so that a failure there does not stop start-up.
 */
package com.solberen.android;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

/**
 * 游戏应用程序类
 */
public class GameApplication extends QuickSdkApplication {
    private static final String TAG = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化崩溃处理器
        initCrashHandler();
    }

    /**
     * 初始化崩溃处理器
     */
    private void initCrashHandler() {
        try {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        } catch (Exception e) {
            // 如果初始化失败，至少输出日志
            Log.e(TAG, "初始化崩溃处理器失败", e);
        }
    }
}
