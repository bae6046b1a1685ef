package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stand-in for QuickSDK's entry point (a sign-in service, not rebuilt here). Privacy consent and
 * sign-in are asked in plain dialogs; no server is called.
 */
public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Asks for privacy consent: agree calls onSuccess, refuse calls onFailed. */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意隐私政策后进入游戏。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed("refused");
                    }
                })
                .setCancelable(false)
                .show();
    }

    /** Fails on an empty product id, succeeds otherwise. */
    public void init(Activity activity, String productId, BaseCallBack callBack) {
        if (productId == null || productId.trim().isEmpty()) {
            callBack.onFailed("empty product id");
        } else {
            callBack.onSuccess(productId);
        }
    }

    /**
     * Asks an account name. A name succeeds with (userId, userName), the id derived from the name;
     * an empty name or cancel fails.
     */
    public void login(Activity activity, final BaseCallBack callBack) {
        final EditText input = new EditText(activity);
        input.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(input)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            callBack.onFailed("empty account name");
                        } else {
                            callBack.onSuccess("u" + Integer.toHexString(name.hashCode()), name);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed("cancelled");
                    }
                })
                .setCancelable(false)
                .show();
    }
}
