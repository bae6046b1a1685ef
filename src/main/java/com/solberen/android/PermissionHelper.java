/*
 * Static helpers around one permission list. hasAllPermissions checks every entry,
 * requestPermissions asks for the whole list with code 1001, and checkPermissionResult interprets
 * the callback for that code. hasPermission checks a single permission.
 */
package com.solberen.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限请求辅助类
 * 统一管理游戏所需的权限请求逻辑
 */
public class PermissionHelper {
    /** 权限请求码 */
    public static final int PERMISSION_REQUEST_CODE = 1001;
    /** 日志标签 */
    private static final String TAG = "PermissionHelper";

    /**
     * 游戏所需的权限列表
     */
    public static final String[] REQUIRED_PERMISSIONS = {
        Manifest.permission.READ_PHONE_STATE,           
        Manifest.permission.WRITE_EXTERNAL_STORAGE, 
        Manifest.permission.ACCESS_WIFI_STATE,       
        Manifest.permission.INTERNET,                 
        Manifest.permission.ACCESS_NETWORK_STATE,     
    };

    /**
     * 检查是否已获得所有必需权限
     * @param activity 当前Activity
     * @return true表示已获得所有权限，false表示需要请求权限
     */
    public static boolean hasAllPermissions(Activity activity) {
        // Stops at the first missing permission; the order of the list changes only when it stops,
        // not the result.
        for (String permission : REQUIRED_PERMISSIONS) {
            // 如果有任何一个权限未授予，返回false
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     * @param activity 当前Activity
     */
    public static void requestPermissions(Activity activity) {
        Log.d(TAG, "请求权限");
        ActivityCompat.requestPermissions(
                activity,
                REQUIRED_PERMISSIONS,
                PERMISSION_REQUEST_CODE
        );
    }

    /**
     * 检查权限请求结果
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 授权结果数组
     * @return true表示所有权限都已授予，false表示有权限被拒绝
     */
    public static boolean checkPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // 检查请求码是否匹配
        if (requestCode != PERMISSION_REQUEST_CODE) {
            // A foreign request code returns false, the same value as a denial, so callers cannot
            // tell the two apart from the return value alone.
            return false;
        }

        // 检查是否有权限被拒绝
        boolean allGranted = true;
        if (grantResults.length == 0) {
            Log.w(TAG, "权限请求被取消");
            return false;
        }

        // Logs every denied entry, not just the first; permissions[i] assumes both arrays are
        // parallel and the same length.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                Log.w(TAG, "权限被拒绝: " + permissions[i]);
            }
        }

        if (allGranted) {
            Log.d(TAG, "所有权限已获得");
        } else {
            Log.w(TAG, "部分权限被拒绝，但继续执行");
        }

        // A partial denial still returns false; whether to carry on is left to the caller.
        return allGranted;
    }

    /**
     * 检查单个权限是否已授予
     * @param activity 当前Activity
     * @param permission 权限名称
     * @return true表示权限已授予，false表示权限未授予
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
