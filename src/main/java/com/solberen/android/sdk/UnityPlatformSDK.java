/*
 * Bridges game-side requests to Android features and sends results back to the game. CallSDK maps
 * integer event codes to overridable hooks, and GetSDKString/GetSDKBool answer queries. Replies go
 * out through UnityPlatformDelegate.sdkToUnity as maps keyed by SystemConstant.CODE. The hosting
 * activity must forward its lifecycle, activity-result and permission-result callbacks so
 * contextActivity stays set and the album flow can finish. That flow runs OpenAlbum, then the
 * permission dialog and request 321321, then startOpenAlbum and request 456456, then GetManyPath,
 * and sends the joined paths to the game.
 */
package com.solberen.android.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solberen.android.BenjieUnityPlayerActivity;
import com.solberen.android.SystemConstant;
import com.solberen.xy.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnityPlatformSDK {

    /**
     * Activity most recently handed to a lifecycle hook or setActivity; every dialog, intent,
     * resolver and splash call uses it, so it must be set before any of them runs.
     */
    protected BenjieUnityPlayerActivity contextActivity;
    /**
     * Sent to the game as the string value of "accountType" whenever a login succeeds.
     */
    public int sdkType = SystemConstant.SDK_TYPE_DEFAULT; //say which sdk type we are using 
    /**
     * Becomes true in the map-based login success callback and false in U3dLoginFailCallback;
     * U3dLogoutSuccess leaves it unchanged.
     */
    protected boolean isLogined = false;
    /**
     * Overlay added over the Unity player by showSplash; null when none is shown or after
     * hideSplash has removed it.
     */
    protected ImageView splashView;

    private static final String TAG = "UnityPlatformSDK";

    /**
     * In this base class each lifecycle hook only refreshes contextActivity, so a subclass
     * override should call super to keep the reference current.
     */
    public void onCreate(BenjieUnityPlayerActivity act, Bundle savedInstanceState) {
        setActivity(act);
    }

    public void onStart(BenjieUnityPlayerActivity act) {
        setActivity(act);
    }

    public void onRestart(BenjieUnityPlayerActivity act) {
        setActivity(act);
    }

    public void onPause(BenjieUnityPlayerActivity act) {
        setActivity(act);
    }

    public void onResume(BenjieUnityPlayerActivity act) {
        setActivity(act);
    }

    public void onStop(BenjieUnityPlayerActivity act) {
        setActivity(act);

    }

    public void onDestroy(BenjieUnityPlayerActivity act) {
        setActivity(act);
    }

    public void setActivity(BenjieUnityPlayerActivity act) {
        this.contextActivity = act;
    }

    /**
     * 456456 is the request code used by startOpenAlbum. resultCode is not checked, so when data
     * is null the game still receives a CODE_ALBUM_RESULT message with an empty "paths" value.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        if (requestCode == 456456)
        {

            String paths = this.GetManyPath(data);
            Map<String ,Object> ret = new HashMap<String ,Object>();
            ret.put(SystemConstant.CODE, SystemConstant.CODE_ALBUM_RESULT);
            ret.put("paths",paths);
            UnityPlatformDelegate.sdkToUnity(ret);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // 321321 is the request code used by startRequestPermission; other request codes fall
        // through and do nothing here.
        if (requestCode == 321321) {
            // An empty grantResults array counts as denied, and every entry must be granted. For
            // example, if write is granted and read is denied, the result is false: the picker is
            // not opened and nothing is sent to the game.
            boolean isSucc = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                isSucc = isSucc && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if(isSucc)
            {
                startOpenAlbum();
            }
            return;
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onBackPressed() {

    }

    public void initSDK(String productId){

    }

    public void bindPhone(){

    }

    public void realNameState() {

    }

    public void login()
    {

    }

    public void logout()
    {

    }

    public void swtichCount()
    {

    }

    public void loadAppShop(String content){

    }

    public void pay(String content)
    {
        Log.i(TAG, "content:"+content);

    }

    public void payConfirm(String content)
    {

    }

    public void goURL(String url)
    {

        // If no installed app can handle the VIEW intent, the ActivityNotFoundException is logged
        // and the request is dropped without telling the game.
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            contextActivity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "goURL error :" + e.toString());
        }

    }

    public void rateApp()
    {
        // Builds the store link by appending this app's package name to the MARKET_URI prefix,
        // then opens it the same way as any other URL.
        goURL(SystemConstant.MARKET_URI + contextActivity.getPackageName());
    }

    public void confirmExit(){}

    public void AndroidExit(){
        // The positive button finishes the activity and then ends the whole process with
        // System.exit(0); the negative button only closes the dialog.
        new AlertDialog.Builder(contextActivity)
                .setTitle("提示")
                .setMessage("是否退出游戏?")
                .setPositiveButton("是", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        contextActivity.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("否",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    public void unityExit(){
        // Tells the game that an exit was requested and leaves it to the game to act on it.
        Map<String ,Object> ret = new HashMap<String ,Object>();
        ret.put(SystemConstant.CODE, SystemConstant.CODE_UNITY_EXIT_APP);
        UnityPlatformDelegate.sdkToUnity(ret);
    }

    public void initAd(){}
    public void loadAd(){}
    public void playAd(String content){}

    public void stat(String content){}

    /**
     * Only CODE_GET_THIRD_CHANNEL is answered here, and properties is only logged; any other code
     * returns an empty string unless a subclass overrides this.
     */
    public String GetSDKString(int event,String properties){
        Log.d(TAG, "GetASString code:"+event+"  content:"+ properties);
        switch (event)
        {
            case SystemConstant.CODE_GET_THIRD_CHANNEL:
                return getThirdChannel();
        }
        return "";
    }

    /**
     * Only CODE_GET_SDK_IS_LOGINED is answered; any other code returns false.
     */
    public boolean GetSDKBool(int event,String properties) {
        switch (event)
        {
            case SystemConstant.CODE_GET_SDK_IS_LOGINED:
                return isLogined();
        }
        return false;
    }

    public boolean isLogined() {
        Log.e(TAG, "isLogined:" + isLogined);
        return isLogined;
    }

    /**
     * Builds the payload and hands it to the map overload, so this path also sets isLogined and
     * adds accountType.
     */
    public void U3dLoginSuccessCallback(String userId, String userName) {
        Log.d(TAG, "loginSuccessCallback----" +
                "userId: " +userId  +
                " userName: " +userName +
                " type: " + sdkType);
        Map<String ,Object> ret = new HashMap<String ,Object>();
        ret.put(SystemConstant.CODE, SystemConstant.CODE_LOGIN_SUCCESS);
        ret.put("userId",userId);
        ret.put("userName",userName);
        U3dLoginSuccessCallback(ret);
    }

    /**
     * Changes the caller's map in place; accountType is sdkType turned into a string, so an
     * sdkType of 3 is sent as "3".
     */
    public void U3dLoginSuccessCallback(Map<String, Object> ret) {
        isLogined = true;
        ret.put("accountType","" +sdkType);
        U3dLoginCallabck(ret);
    }

    /**
     * Last step of every login success; a subclass can override it to change how the payload
     * reaches the game.
     */
    public void U3dLoginCallabck(Map<String ,Object> ret){
        UnityPlatformDelegate.sdkToUnity(ret);
    }

    /**
     * Clears the login flag before reporting, so a later GetSDKBool login query returns false.
     */
    public void U3dLoginFailCallback() {
        isLogined = false;
        Map<String ,Object> ret = new HashMap<String ,Object>();
        ret.put(SystemConstant.CODE, SystemConstant.CODE_LOGIN_FAIL);
        UnityPlatformDelegate.sdkToUnity(ret);
    }

    public void U3dInitSuccessCallback() {
        Map<String ,Object> ret = new HashMap<String ,Object>();
        ret.put(SystemConstant.CODE, SystemConstant.CODE_SDK_INIT_SUCCESS);
        UnityPlatformDelegate.sdkToUnity(ret);
    }

    public void U3dInitFailCallback() {
        Map<String ,Object> ret = new HashMap<String ,Object>();
        ret.put(SystemConstant.CODE, SystemConstant.CODE_SDK_INIT_FAIL);
        UnityPlatformDelegate.sdkToUnity(ret);
    }

    public void U3dLogoutSuccess(){
        Map<String ,Object> ret = new HashMap<String ,Object>();
        ret.put(SystemConstant.CODE, SystemConstant.CODE_SDK_LOGOUT_SUCCESS);
        UnityPlatformDelegate.sdkToUnity(ret);

    }

    public void uniPay(String content) {
        Log.i(TAG, "uniPay content: " + content);
    }

    public String getThirdChannel() { return "";}

    /**
     * Unknown codes are ignored without a log. Only initSDK, loadAppShop, pay, uniPay, payConfirm,
     * stat, goURL, playAd and InvokeSDKMethod receive properties; the other handlers take no
     * arguments.
     */
    public void CallSDK(int event, String properties) {
        Log.d(TAG, "U3dCallSDK code:" + event + "  content:" + properties);
        switch (event) {
            case SystemConstant.CODE_INIT:
                initSDK(properties);
                break;
            case SystemConstant.CODE_LOIGIN:
                login();
                break;
            case SystemConstant.CODE_LOGOUT:
                logout();
                break;
            case SystemConstant.CODE_SWITCH_ACCOUNT:
                swtichCount();
                break;
            case SystemConstant.CODE_LOAD_SHOP:
                loadAppShop(properties);
                break;
            case SystemConstant.CODE_PAY:
                pay(properties);
                break;
            case SystemConstant.CODE_UNI_PAY:
                uniPay(properties);
                break;
            case SystemConstant.CODE_PAY_CONFIRM:
                payConfirm(properties);
                break;
            case SystemConstant.CODE_STAT:
                stat(properties);
                break;
            case SystemConstant.CODE_RATE_APP:
            // Both codes lead to the same store page.
            case SystemConstant.CODE_EVALUATE:
                rateApp();
                break;
            case SystemConstant.CODE_GO_TO_URL:
                goURL(properties);
                break;
            case SystemConstant.CODE_HIDE_SPLASH:
                hideSplash();
                break;
            case SystemConstant.CODE_EXIT_APP:
                confirmExit();
                break;
            case SystemConstant.CODE_BIND_PHONE:
                bindPhone();
                break;
            case SystemConstant.CODE_REAL_NAME_STATE:
                realNameState();
                break;
            case SystemConstant.CODE_PLAY_AD:
                playAd(properties);
                break;
            case SystemConstant.CODE_RESTART:
                DoRestart();
                break;
            // In this class the clear-restart code behaves exactly like CODE_RESTART.
            case SystemConstant.CODE_CLEAR_RESTART:
                DoRestart();
                break;
            case SystemConstant.CODE_INVOKE_SDK_METHOD:
                InvokeSDKMethod(properties);
                break;
            case SystemConstant.CODE_BIND_ACCOUNT:
                BindAccount();
                break;
            case SystemConstant.CODE_FEATURE_OPEN_REGISTER:
                OpenRegister();
                break;
            case SystemConstant.CODE_FEATURE_OPEN_PRIVACY:
                OpenPrivacy();
                break;
            case SystemConstant.CODE_FEATURE_BBS:
                OpenBBS();
                break;
            case SystemConstant.CODE_FEATURE_GIFT:
                OpenGift();
                break;
            case SystemConstant.CODE_FEATURE_USERCENTER:
                OpenUserCenter();
                break;
            case SystemConstant.CODE_OPEN_ALBUM:
                OpenAlbum();
                break;
        }
    }

    public void InvokeSDKMethod(String param)
    {}

    public void BindAccount()
    {}

    public void OpenRegister()
    {}
    public void OpenPrivacy()
    {}
    public void OpenBBS()
    {}
    public void OpenGift()
    {}
    public void OpenUserCenter()
    {}

    /**
     * Only read permission is checked here, but the dialog asks for both write and read, and
     * onRequestPermissionsResult opens the picker only if every requested permission is granted.
     */
    public void OpenAlbum()
    {
        if (ContextCompat.checkSelfPermission(contextActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            showDialogTipUserRequestPermission();
            return;
        }
        startOpenAlbum();
    }

    void startOpenAlbum() {
        Log.d("unity", "打开相册");
        // ACTION_PICK with EXTRA_ALLOW_MULTIPLE lets the user choose several images; the selection
        // comes back through onActivityResult under request code 456456.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        contextActivity.startActivityForResult(intent, 456456);
    }

    void startRequestPermission(String[] permissions)
    {
        ActivityCompat.requestPermissions(contextActivity, permissions, 321321);
    }

    private void showDialogTipUserRequestPermission() {

        // The dialog cannot be dismissed by tapping outside it. Cancel does nothing and sends no
        // message, so the game gets no album result in that case.
        new AlertDialog.Builder(contextActivity)
                .setTitle(R.string.tipTitleString)
                .setMessage(R.string.tipContentString)
                .setPositiveButton(R.string.confirmString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE });
                    }
                })
                .setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Results with clip data take priority over getData. Each URI is looked up for its media store
     * DATA path, and the paths are joined with commas. For example, two picks stored at /a.jpg and
     * /b.jpg give "/a.jpg,/b.jpg". It returns an empty string for null data or when neither source
     * holds a URI.
     */
    public String GetManyPath(Intent data)      //从图库获取图片路径
    {
        if(data==null)
        {
            return "";
        }
        Uri[] uris=null;
        //如果选择多张图片
        if (data.getClipData() != null) {
            // The clip data is read again for each item; its count fixes the array size.
            uris = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
        } else if(data.getData() != null) {
            //确定了只选择了一张图片的情况
            uris = new Uri[]{data.getData()};  //这里加了{}，因为它要得到的是一个数组
        }
        String path="";

        if (uris != null) {
            StringBuilder sb = new StringBuilder();
            for (Uri uri : uris) {
                Cursor cursor = contextActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // With no cursor from the resolver, or one with no row or no DATA column, the URI's
                // own path is used instead of the media store DATA column.
                if (cursor == null) {
                    path = uri.getPath();
                } else {
                    // moveToFirst is checked first because an empty cursor has no row to read; -1
                    // then stands for "no usable column".
                    int column = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
                    path = column < 0 ? uri.getPath() : cursor.getString(column);
                    // Each cursor is closed inside the loop before the next query, so at most one
                    // is open at a time.
                    cursor.close();
                }
                sb.append(path).append(",");
            }
            // Removes the comma after the last path; this guard matters when the clip data has
            // zero items and nothing was appended.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            path = sb.toString();
        }
        return path ;
    }

    /**
     * The "splash_bg" drawable is found by name at runtime, so it must exist in the app's
     * resources; getIdentifier returns 0 when no resource has that name.
     */
    protected void showSplash(BenjieUnityPlayerActivity act){
        splashView = new ImageView(act);
        // The view is added to the player from the act argument, which hideSplash later reaches
        // through contextActivity, so both must refer to the same player.
        int identifier = act.getResources().getIdentifier
                ("splash_bg", "drawable", act.getPackageName());
        splashView.setBackgroundResource(identifier);
        act.getUnityPlayer().addView(splashView);
    }

    protected void hideSplash(){
        Log.e(TAG, "------------------------------HideSplash");
        // Does nothing when no splash is showing, so repeated CODE_HIDE_SPLASH calls are harmless.
        if(splashView != null){
           contextActivity.getUnityPlayer().removeView(splashView);
            Drawable drawable = splashView.getDrawable();
            // The field is cleared before the bitmap is released, so a later call sees null and
            // skips the removal.
            splashView = null;
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        }
    }

    public JSONObject parseJson(String content) {
        // Empty and whitespace-only input both return null with a log, and malformed JSON also
        // returns null, so callers must check the result before using it.
        if(content.isEmpty()){
            Log.e(TAG, "parseJson: content is Null or Empty" );
            return null;
        }
        if(content.trim().isEmpty()){
            Log.e(TAG, "parseJson: content is Null or Empty" );
            return null;
        }
        JSONObject result = null;
        try {
            result = new JSONObject(content);
        } catch (JSONException ex) {
            Log.e(TAG, ex.toString());
        }
        return result;
    }

    private void DoRestart() {
        // Gets this app's own launch intent; NEW_TASK with CLEAR_TASK starts it in a fresh task.
        Intent intent = contextActivity.getPackageManager().getLaunchIntentForPackage(contextActivity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        contextActivity.startActivity(intent);
        // The activity is finished and the current process killed after the new start is queued,
        // so the relaunch begins in a new process.
        contextActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
