package com.quicksdk;

import android.app.Application;

/**
 * Stand-in for QuickSDK's application class (a sign-in service, not rebuilt here).
 */
public class QuickSdkApplication extends Application {
}
