/*
 * Launches SplashActivity from the app's launch intent with a server extra and checks the
 * first-run order. Nothing shows until the splash time has passed, and then a privacy consent
 * dialog appears. Agreeing starts the game screen with the extra and finishes the splash. Consent
 * is remembered, so a second launch in the same test goes straight to the game once the splash
 * ends.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * First asserts that the launch intent resolves to SplashActivity, then adds the server extra
     * s1 that the game screen should receive.
     */
    private SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent.putExtra("server", "s1")).setup().get();
    }

    private void endSplash() {
        // Advances the main looper by the channel splash's own duration so that its timed end
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_TIME));
    }

    @Test
    public void firstLaunchAsksConsentThenOpensTheGameWithTheLaunchExtras() {
        SplashActivity splash = launch();
        endSplash();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(BenjieUnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("s1", game.getStringExtra("server"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentIsAskedOnlyAfterTheSplashAndOnlyOnce() {
        SplashActivity first = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(first).getNextStartedActivity());
        endSplash();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SplashActivity second = launch();
        endSplash();
        // Only the first launch's dialog was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Intent game = shadowOf(second).getNextStartedActivity();
        assertEquals(BenjieUnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("s1", game.getStringExtra("server"));
    }
}
