/*
 * Drives the game screen through the calls Unity makes, U3dCallSDK and the U3dGet queries. It
 * checks what reaches Unity by reading the log lines under the tag Unity, which hold an object, a
 * method and a JSON message. Each test starts a fresh activity, and calls are posted to the main
 * thread and run when the looper is idled. The platform class behind the screen is read through
 * UnityPlatformDelegate.getSDK.
 */
package com.solberen.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.solberen.android.BenjieUnityPlayerActivity;
import com.solberen.android.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BenjieUnityPlayerActivityTest {

    private ActivityController<BenjieUnityPlayerActivity> controller;
    private BenjieUnityPlayerActivity game;

    @Before
    public void startGameScreen() {
        // setup runs the activity through create, start and resume, so the platform class is
        // already in place.
        controller = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup();
        game = controller.get();
    }

    private void call(int code, String text) {
        // U3dCallSDK only posts the work, so the main looper is idled to run it before the test
        // looks.
        game.U3dCallSDK(code, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached UnitySendMessage, as "object method message". */
    private List<ShadowLog.LogItem> toUnity() {
        return ShadowLog.getLogsForTag("Unity");
    }

    private JSONObject lastToUnity() throws Exception {
        List<ShadowLog.LogItem> sent = toUnity();
        // Splitting into at most three parts keeps any spaces inside the JSON message in the last
        // part.
        String[] parts = sent.get(sent.size() - 1).msg.split(" ", 3);
        assertEquals("BenjieObject", parts[0]);
        assertEquals("SDKToUnity", parts[1]);
        return new JSONObject(parts[2]);
    }

    private void signIn(String name) {
        // Code 100001 opens a login dialog whose view is the name field, and the positive button
        // submits the name.
        call(100001, "");
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText(name);
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameScreenGoesFullscreenWithTheSplashOverTheUnityView() {
        WindowManager.LayoutParams attributes = game.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                attributes.layoutInDisplayCutoutMode);
        // The decor view also carries the sticky immersive flag.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        ViewGroup content = game.findViewById(android.R.id.content);
        // The Unity player is the first child of the content view.
        assertSame(game.getUnityPlayer(), content.getChildAt(0));
        UnityPlatformSDK sdk = UnityPlatformDelegate.getSDK();
        assertTrue(sdk instanceof QuickPlatformSDK);
        assertSame(game, sdk.contextActivity);
        // The splash view sits on the Unity player with a background set.
        assertSame(game.getUnityPlayer(), sdk.splashView.getParent());
        assertTrue(sdk.splashView.getBackground() != null);
    }

    @Test
    public void everyLifecycleHookReachesThePlatformClass() {
        UnityPlatformSDK sdk = UnityPlatformDelegate.getSDK();
        Runnable[] hooks = {controller::pause, controller::stop, controller::restart, controller::resume,
                controller::pause, controller::stop, controller::destroy};
        for (Runnable hook : hooks) {
            // Clearing the activity first shows that each lifecycle callback passes the game back
            // to the platform class, rather than the value being left over from setup.
            sdk.setActivity(null);
            hook.run();
            assertSame(game, sdk.contextActivity);
        }
    }

    @Test
    public void unityCallsRunLaterOnTheMainThreadAndInitAnswers() throws Exception {
        game.U3dCallSDK(100000, "product");
        // Nothing reaches Unity until the posted call runs.
        assertTrue(toUnity().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101002, lastToUnity().getInt("code"));

        // A blank product id gets a different answer, 101006 instead of 101002.
        call(100000, " ");
        assertEquals(101006, lastToUnity().getInt("code"));

        // a code that the base leaves to its empty or logging hooks sends nothing
        call(100005, "{\"goods\":1}");
        // The count stays at the two init answers; code 100005 only logs its content.
        assertEquals(2, toUnity().size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlatformSDK");
        assertEquals("content:{\"goods\":1}", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void loginAndLogoutAnswerUnityAndTheSignedInQuery() throws Exception {
        // Before sign-in the signed-in query is false and the string query is empty.
        assertFalse(game.U3dGetSDKBool(100101, ""));
        assertEquals("", game.U3dGetSDKString(100100, ""));

        signIn("alice");
        JSONObject login = lastToUnity();
        assertEquals(101000, login.getInt("code"));
        assertEquals("alice", login.getString("userName"));
        // The user id is u followed by the hex form of the name's hashCode, and the account type
        // is the string 0.
        assertEquals("u" + Integer.toHexString("alice".hashCode()), login.getString("userId"));
        assertEquals("0", login.getString("accountType"));
        assertTrue(game.U3dGetSDKBool(100101, ""));

        // Code 100002 signs out: Unity gets 101007 and the signed-in query turns false.
        call(100002, "");
        assertEquals(101007, lastToUnity().getInt("code"));
        assertFalse(game.U3dGetSDKBool(100101, ""));
    }

    @Test
    public void loginFailsOnAnEmptyNameOrCancel() throws Exception {
        // A name made only of spaces fails with 101001, the same as a cancelled dialog.
        signIn("  ");
        assertEquals(101001, lastToUnity().getInt("code"));

        call(100001, "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101001, lastToUnity().getInt("code"));
        assertFalse(game.U3dGetSDKBool(100101, ""));
    }

    @Test
    public void switchAccountSignsOutThenAsksASignInAgain() throws Exception {
        signIn("alice");
        AlertDialog firstLogin = ShadowAlertDialog.getLatestAlertDialog();

        // Code 100003 sends the sign-out answer first and then opens a new login dialog.
        call(100003, "");
        assertEquals(101007, lastToUnity().getInt("code"));
        assertFalse(game.U3dGetSDKBool(100101, ""));
        AlertDialog secondLogin = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(secondLogin != firstLogin && secondLogin.isShowing());
    }

    @Test
    public void exitCodeShowsTheExitDialogAndNoKeepsTheGame() {
        // Code 100014 asks before exiting, and the negative button only closes the dialog.
        call(100014, "");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void rateAppAndOpenUrlStartViewIntents() {
        ShadowActivity shadow = shadowOf(game);
        // Both codes open the store page for the app's own package.
        for (int code : new int[] {100011, 100029}) {
            call(code, "");
            Intent rate = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=com.solberen.xy", rate.getDataString());
        }
        // The call's text is used as the address to view.
        call(100012, "https://example.com/notice");
        assertEquals("https://example.com/notice", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void hideSplashTakesTheSplashOffTheUnityView() {
        // Before the call, the splash is the only view on the Unity player.
        assertEquals(1, game.getUnityPlayer().getChildCount());
        call(100013, "");
        assertEquals(0, game.getUnityPlayer().getChildCount());
        // The platform class also drops its reference to the splash.
        assertNull(UnityPlatformDelegate.getSDK().splashView);
    }

    @Test
    public void restartStartsTheLaunchIntentInANewTask() {
        // Code 100018 restarts through the app's launch intent.
        call(100018, "");
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking checks both task flags while allowing any others.
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(game.isFinishing());
        // The process is killed after the new task is started and the screen finishes.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void albumAsksPermissionThenOpensThePickerAndSendsThePaths() throws Exception {
        // Code 100027 first shows a dialog, and its positive button requests both storage
        // permissions with code 321321.
        call(100027, "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(321321, request.requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(List.of(storage), List.of(request.requestedPermissions));
        // Cleared so that only starts caused by the results below are seen.
        shadowOf(game).clearNextStartedActivities();

        int granted = PackageManager.PERMISSION_GRANTED;
        // A partial grant or an empty result opens no picker.
        game.onRequestPermissionsResult(321321, storage, new int[] {granted, PackageManager.PERMISSION_DENIED});
        game.onRequestPermissionsResult(321321, storage, new int[0]);
        assertNull(shadowOf(game).getNextStartedActivity());

        game.onRequestPermissionsResult(321321, storage, new int[] {granted, granted});
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(456456, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Registers MediaProvider under the authority media so that the picked content URIs
        // resolve to file paths.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        Intent several = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/images/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/images/2")));
        // Several picks arrive as ClipData, and their paths are joined with commas in clip order.
        several.setClipData(clip);
        game.onActivityResult(456456, Activity.RESULT_OK, several);
        JSONObject paths = lastToUnity();
        assertEquals(101010, paths.getInt("code"));
        assertEquals("/sdcard/DCIM/1.jpg,/sdcard/DCIM/2.jpg", paths.getString("paths"));

        // A single pick arrives as the intent data.
        game.onActivityResult(456456, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/3")));
        assertEquals("/sdcard/DCIM/3.jpg", lastToUnity().getString("paths"));

        game.onActivityResult(456456, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/gone")));
        // A URI whose query finds no row falls back to the URI's own path.
        assertEquals("/images/gone", lastToUnity().getString("paths"));

        game.onActivityResult(456456, Activity.RESULT_CANCELED, null);
        // A cancelled pick still sends an answer, with empty paths.
        assertEquals("", lastToUnity().getString("paths"));
    }

    /** The media store as the picker's URIs reach it: each image's file path. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns one DATA column, and the last path segment names the file, so images/2 maps
            // to /sdcard/DCIM/2.jpg.
            MatrixCursor media = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // The segment gone returns an empty cursor, which exercises the path fallback.
            if ("gone".equals(uri.getLastPathSegment())) {
                return media;
            }
            media.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return media;
        }

        @Override
        public boolean onCreate() {
            // The remaining methods are not used by the test and return neutral values.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void unityParamsAndJsonParsingRules() {
        // An empty or null map gives an empty string, and any other map becomes a JSON object.
        assertEquals("", UnityPlatformDelegate.toUnityParams(Collections.<String, Object>emptyMap()));
        assertEquals("", UnityPlatformDelegate.toUnityParams(null));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", 101005);
        assertEquals("{\"code\":101005}", UnityPlatformDelegate.toUnityParams(map));

        UnityPlatformSDK sdk = UnityPlatformDelegate.getSDK();
        // parseJson gives null for blank or malformed text and a JSONObject otherwise.
        assertNull(sdk.parseJson(""));
        assertNull(sdk.parseJson("   "));
        assertNull(sdk.parseJson("{bad"));
        assertEquals(1, sdk.parseJson("{\"a\":1}").optInt("a"));
    }
}
