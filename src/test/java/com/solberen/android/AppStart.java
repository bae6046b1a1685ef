/*
 * Walks the real start-up sequence under Robolectric and prints the app's log after each step,
 * asserting nothing. Each step leads to the next. The launch intent names the splash activity, and
 * the splash time is idled away. The privacy dialog is agreed to when it shows, and the activity
 * the splash then starts is built and given a second to run.
 */
package com.solberen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * The start (not one of the tests): the host's part in Robolectric. Starts the app from its launch
 * intent, lets the splash end, agrees to the privacy dialog, opens the game screen that the splash
 * starts, and prints the app's log as it goes. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Index of the next log item to print, so each printLog call prints only the lines logged
     * since the previous call.
     */
    private int printed;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        printLog("application " + app.getClass().getName() + " created");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        printLog("launched " + launch.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_TIME));
        printLog("splash ended");

        // The dialog may be absent or already closed when consent was given before, and the step
        // is then skipped.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            printLog("privacy agreed");
        }

        // The splash's next started intent names the game screen, and building the activity from
        // that intent keeps its extras.
        Intent game = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(game.getComponent().getClassName()).asSubclass(Activity.class), game)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        printLog("game screen " + game.getComponent().getClassName() + " open");
    }

    private void printLog(String step) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            System.out.println("  " + item.tag + ": " + item.msg);
        }
        System.out.println("== " + step);
    }
}
