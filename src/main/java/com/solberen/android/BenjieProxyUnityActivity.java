/*
 * Launcher activity that, on create, forwards straight to BenjieUnityPlayerActivity with the
 * launch intent's extras and then finishes itself. It also contains a storage-permission dialog
 * flow. A notice board leads to a tip dialog, which leads to a system request with code 321. A
 * permanent denial opens a settings dialog that launches the app-details screen with code 123 and
 * rechecks the permission on return. A grant at either check calls enterGame.
 */
package com.solberen.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solberen.xy.R;

public class BenjieProxyUnityActivity extends Activity implements  ActivityCompat.OnRequestPermissionsResultCallback {

    public final String ZH_Suffix="zh";
    public final String EN_Suffix="en";

    /**
     * Only index 0 is ever checked or requested, so the flow handles exactly one permission.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String TAG = "BenjieProxyUnityActivity";
    /**
     * Keeps only the latest go-to-settings dialog so onActivityResult can dismiss it after a
     * grant; the other dialogs are not stored.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "----------------手机系统版本：" + Build.VERSION.SDK_INT);

            // Enters on every create without checking permissions.
            enterGame();

    }

    /**
     * 进入游戏/应用主界面
     */
    private void enterGame() {
        Intent proxyIntent = new Intent(this, BenjieUnityPlayerActivity.class);
        // NO_ANIMATION makes the hand-off to the player activity show no transition.
        proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // 传递启动Intent的附加数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            proxyIntent.putExtras(bundle);
        }
        startActivity(proxyIntent);
        // Finishing removes this launcher from the back stack, so backing out of the player does
        // not return here.
        finish();
    }



    /**
     * The notice is not cancelable. Its button moves on to the tip dialog only while the
     * permission is still missing; otherwise the dialog just closes.
     */
    private void showNoticeBoard() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.boardTitleString)
                .setMessage(R.string.boardContentString)
                .setPositiveButton(R.string.boardGotItString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (ContextCompat.checkSelfPermission(BenjieProxyUnityActivity.this,
                                permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                            showDialogTipUserRequestPermission();
                        }
                    }
                })
                .setCancelable(false)
                .show();
        Log.e(TAG, "-------------------------AlertDialog--NoticeBoard");

    }



    /*
     * @Description 权限不足时，提示用户申请权限
     */
    private void showDialogTipUserRequestPermission() {

        // Cancel goes back to the notice board, so the user cycles between these two dialogs until
        // confirming the request.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tipTitleString)
                .setMessage(R.string.tipContentString)
                .setPositiveButton(R.string.confirmString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        showNoticeBoard();
                    }
                }).setCancelable(false).show();
    }

    /*
     * @Description 开始提交请求权限
     */
    private void startRequestPermission() {
        // Code 321 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
                this, permissions, 321);
    }

    /*
     * @Description 用户权限申请的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Indonesia", "----------请求权限回调,requestCode:" + requestCode);
        if (requestCode == 321) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale is taken as permanent and leads to settings; a
                // true rationale means asking is still possible, so the notice board reopens.
                if (!shouldShowRequestPermissionRationale(permissions[0])){
                    // 说明用户禁止了再次申请权限,并选择了don't ask again
                    Log.e("Indonesia", "----------获取权限失败");
                    showDialogTipUserGoToAppSettting();
                } else{
                    showNoticeBoard();
                }
            } else {
                // 说明用户授予了权限
                Toast.makeText(this, R.string.getPermissinsOverString, Toast.LENGTH_SHORT).show();
                enterGame();
                Log.e("Indonesia", "---------------------------------enterGame");

            }
        }
    }
    
    private void showDialogTipUserGoToAppSettting() {
        Log.e("Indonesia", "----------提示用户去应用设置界面手动开启权限");
        // The dialog is rebuilt each time and replaces the stored reference, so only the newest
        // one can be dismissed later.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.goSettingTitleString)
                .setMessage(R.string.goSettingContentString)
                .setPositiveButton(R.string.confirmString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the activity without entering the game.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /*
     * @Description 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Code 123 lets onActivityResult recognise the return from settings. Only the permission
        // state is checked there, not resultCode.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // Still denied means the settings dialog is shown again, looping until the user grants
            // or cancels.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();
            } else {
                // 提示获取权限成功
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                Toast.makeText(this, R.string.getPermissinsOverString, Toast.LENGTH_SHORT).show();

                enterGame();
                Log.e("Indonesia", "onActivityResult---------------------------------enterGame");

            }
        }
    }
}
