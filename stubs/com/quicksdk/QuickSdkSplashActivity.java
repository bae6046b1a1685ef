package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for QuickSDK's splash screen (a sign-in service, not rebuilt here): shows the
 * subclass's background colour briefly, then calls onSplashStop().
 */
public abstract class QuickSdkSplashActivity extends Activity {

    /** How long the splash stays, in milliseconds. */
    public static final long SPLASH_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onSplashStop();
                }
            }
        }, SPLASH_TIME);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
