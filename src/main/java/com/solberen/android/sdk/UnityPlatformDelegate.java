/*
 * Static bridge between Android code and Unity. init sets up the crash handler, reads the
 * PlatformSdkClassName meta-data from the manifest and creates that class by reflection into the
 * shared sdk field. getSDK then returns that field, so it gives null before init or when creation
 * fails. The send methods turn maps into JSON and deliver them to the Unity GameObject
 * "BenjieObject" through UnitySendMessage, and runInMainThread posts work onto the main looper.
 */
package com.solberen.android.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solberen.android.CrashHandler;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class UnityPlatformDelegate {
    private static final String TAG = "UnityPlatformDelegate";
    /**
     * Starts empty and is set by init. If the meta-data lookup throws on the first init, the empty
     * value makes createClass load "com.solberen.android.sdk.", which fails and leaves sdk null.
     */
    private static String platformSDKClassName = "";
    /**
     * Shared by every caller through getSDK, and replaced on each init call.
     */
    private static UnityPlatformSDK sdk;

    public static void init(Activity activity) {
        Log.i(TAG, "Init Unity Platform Delegate SDK...");
        //初始化崩溃捕捉器
        Log.i(TAG, "Init Crash handler...");
        // The crash handler is set up before the platform SDK is loaded.
        CrashHandler.getInstance().init(activity);
        Log.i(TAG, "Init Crash handler...OK");

        //初始化渠道SDK
        Log.i(TAG, "Init Unity Platform SDK...");
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            String channelSDKClassName = appInfo.metaData == null ? null : appInfo.metaData.getString("PlatformSdkClassName");
            platformSDKClassName = channelSDKClassName;
            // Missing or blank meta-data, or no meta-data at all, falls back to "UnityPlatformSDK".
            // If the lookup throws, the name keeps its previous value.
            if (channelSDKClassName == null || "".equals(channelSDKClassName.trim())) {
                platformSDKClassName = "UnityPlatformSDK";
            }
            Log.i(TAG, "Init Unity platformSDKClassName ..." + platformSDKClassName);
        } catch (Exception e) {
            Log.e(TAG, "init channel type", e);
        }

        // The package name is only logged. The class that gets created is chosen by
        // platformSDKClassName alone.
        sdk = createPlatformSDK(activity.getPackageName());
        Log.i(TAG, "Init Unity Platform SDK...OK");
        Log.i(TAG, "Init Unity Platform Delegate SDK...OK");
    }

    public static void runInMainThread(Runnable run) {
        // 获取一个主线程的handler
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // post returns at once and the runnable runs later, even when the caller is already on the
        // main thread.
        mainHandler.post(run);
    }

    private static UnityPlatformSDK createPlatformSDK(String name) {
        Log.i(TAG, "Platform: " + name);
        UnityPlatformSDK platformSDK = null;
        try {

            platformSDK = createClass(platformSDKClassName);

        } catch (Exception e) {
            Log.e(TAG, "createPlatformSDK", e);
        }
        return platformSDK;
    }

    private static UnityPlatformSDK createClass(String name) {
        try {
            // The name is relative, so "Foo" loads com.solberen.android.sdk.Foo. It needs a public
            // no-arg constructor and must be a UnityPlatformSDK, or null is returned.
            return (UnityPlatformSDK) Class.forName("com.solberen.android.sdk." + name)
                    .newInstance();
        } catch (Exception e) {
            // Failures here are logged under the "PaymentManager" tag, not TAG, so logcat filters
            // on TAG will miss them.
            Log.e("PaymentManager", "class create error:" + e.getMessage());
        }
        return null;
    }


    /**
     * Always calls the Unity method "SDKToUnity" and passes the map as one JSON string.
     */
    public static void sdkToUnity(Map<String, Object> map){
        // Map转Json字符串
        UnityPlayer.UnitySendMessage("BenjieObject", "SDKToUnity", toUnityParams(map));
    }

    public static void sendMessage(String function, String params){
        // UnitySendMessage carries a single string argument, so structured data must be serialized
        // first, as the map overload does.
        UnityPlayer.UnitySendMessage("BenjieObject", function, params);
    }

    public static void sendMessage(String function, Map<String, Object> map){
        sendMessage(function, toUnityParams(map));
    }

    /**
     * A null or empty map gives "" rather than "{}". A map holding code=100001 gives
     * {"code":100001}.
     */
    public static String toUnityParams(Map<String, Object> map) {
        String unityParams = "";
        if (map != null && map.size() > 0) {
            // Map转Json字符串
            JSONObject jsonObject = new JSONObject(map);
            unityParams = jsonObject.toString();
        }
        return unityParams;
    }

    /**
     * 获取Android SDK对象
     * @return Android SDK
     */
    public static UnityPlatformSDK getSDK() {
        // Null until init has run, and also null if the configured class could not be created.
        return sdk;
    }
}
