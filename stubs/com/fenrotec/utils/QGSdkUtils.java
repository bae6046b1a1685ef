package com.fenrotec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.fenrotec.entity.QGUserInfo;

/**
 * Stand-in for the float-ball SDK's helpers: resource lookup by name and a plain user centre.
 */
public class QGSdkUtils {

    /** Resolves text such as "R.drawable.qg_cust_float" to the app's own resource id, 0 if none. */
    public static int getResId(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /** Opens the user centre as a plain dialog on the activity. */
    public static void showCust(Activity activity, QGUserInfo userInfo, boolean fromFloatView) {
        new AlertDialog.Builder(activity)
                .setTitle("用户中心")
                .setMessage(userInfo == null ? "未登录" : "已登录")
                .setPositiveButton("关闭", null)
                .show();
    }
}
