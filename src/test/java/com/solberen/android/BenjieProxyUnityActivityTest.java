/*
 * Tests the proxy activity that launches the game screen, and how it handles a storage permission
 * result with request code 321. A denial without a rationale leads through a settings dialog to
 * the app-details screen (request 123) until the permission is granted. A denial with a rationale
 * goes through a notice board and a request tip. A grant or an empty result enters the game and
 * carries over the launch extras.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.solberen.xy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BenjieProxyUnityActivityTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private BenjieProxyUnityActivity proxy;
    private Intent launchedGame;

    @Before
    public void launchProxy() {
        proxy = Robolectric.buildActivity(BenjieProxyUnityActivity.class,
                new Intent().putExtra("server", "s2")).setup().get();
        // Taking the launch intent here leaves only later starts for each test's checks.
        launchedGame = shadowOf(proxy).getNextStartedActivity();
    }

    /**
     * Entering the game shows the permissions-done toast and starts the game screen with the
     * server extra s2 carried over.
     */
    private void assertEntersGame() {
        assertEquals(proxy.getString(R.string.getPermissinsOverString), ShadowToast.getTextOfLatestToast());
        Intent game = shadowOf(proxy).getNextStartedActivity();
        assertEquals(BenjieUnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("s2", game.getStringExtra("server"));
    }

    /**
     * The dialog checked is the newest one, and it must be showing with the title from the given
     * string resource.
     */
    private AlertDialog latestDialogTitled(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(proxy.getString(title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button handler's effects are posted, so the main looper is idled before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void proxyLaunchHandsItsExtrasToTheGameAndFinishes() {
        assertEquals(BenjieUnityPlayerActivity.class.getName(), launchedGame.getComponent().getClassName());
        assertEquals("s2", launchedGame.getStringExtra("server"));
        // The game starts without a transition animation, and the proxy finishes straight after
        // launching it.
        assertTrue((launchedGame.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void deniedForGoodLeadsToTheAppSettingsUntilGranted() {
        proxy.onRequestPermissionsResult(321, STORAGE, DENIED);
        AlertDialog settingsDialog = latestDialogTitled(R.string.goSettingTitleString);

        click(settingsDialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(123, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.solberen.xy", settings.intent.getDataString());
        // Cleared so that the later null check sees only starts caused by the settings result.
        shadowOf(proxy).clearNextStartedActivities();

        // Coming back from settings still denied shows a fresh settings dialog and starts nothing.
        proxy.onActivityResult(123, Activity.RESULT_CANCELED, null);
        AlertDialog again = latestDialogTitled(R.string.goSettingTitleString);
        assertNotSame(settingsDialog, again);
        assertNull(shadowOf(proxy).getNextStartedActivity());

        shadowOf(proxy.getApplication()).grantPermissions(STORAGE);
        // Once the permission is granted, the same result closes the dialog and enters the game.
        proxy.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertFalse(again.isShowing());
        assertEntersGame();
    }

    @Test
    public void deniedWithARationaleShowsTheNoticeBoardAndTheRequestTip() {
        shadowOf(proxy.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        proxy.onRequestPermissionsResult(321, STORAGE, DENIED);
        click(latestDialogTitled(R.string.boardTitleString), DialogInterface.BUTTON_POSITIVE);

        AlertDialog tip = latestDialogTitled(R.string.tipTitleString);
        click(tip, DialogInterface.BUTTON_POSITIVE);
        // The positive button on the tip asks for the permission again with code 321.
        assertEquals(321, shadowOf(proxy).getLastRequestedPermission().requestCode);

        // The negative button on the tip goes back to the notice board.
        click(tip, DialogInterface.BUTTON_NEGATIVE);
        latestDialogTitled(R.string.boardTitleString);
    }

    @Test
    public void grantedOrEmptyResultEntersTheGameAndOtherCodesAreIgnored() {
        proxy.onRequestPermissionsResult(321, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEntersGame();
        // An empty result array counts as a grant here.
        proxy.onRequestPermissionsResult(321, STORAGE, new int[0]);
        assertEntersGame();

        // Permission code 1001 and activity result 456 fall outside the proxy's codes, so neither
        // one shows a dialog or starts anything.
        proxy.onRequestPermissionsResult(1001, STORAGE, DENIED);
        proxy.onActivityResult(456, Activity.RESULT_OK, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(proxy).getNextStartedActivity());
    }
}
