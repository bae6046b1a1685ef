/*
 * Tests the static permission helper. Its required permissions are declared in the app manifest,
 * and it requests exactly those under its own request code. It reports them granted only when all
 * are, and it accepts a permission result only for request code 1001 with every entry granted.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void checksAndRequestsTheDeclaredPermissions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] required = PermissionHelper.REQUIRED_PERMISSIONS;
        PackageInfo app = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        // The requested list comes from the manifest, read with GET_PERMISSIONS, and every
        // required permission must be in it.
        assertTrue(Arrays.asList(app.requestedPermissions).containsAll(Arrays.asList(required)));
        assertFalse(PermissionHelper.hasAllPermissions(activity));

        PermissionHelper.requestPermissions(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHelper.PERMISSION_REQUEST_CODE, request.requestCode);
        // The request carries the required permissions in the same order.
        assertEquals(List.of(required), List.of(request.requestedPermissions));

        // Only the last permission is left out: the earlier ones, INTERNET included, pass and the
        // last does not, so hasAllPermissions stays false until it is granted too.
        shadowOf(activity.getApplication()).grantPermissions(Arrays.copyOf(required, required.length - 1));
        assertTrue(PermissionHelper.hasPermission(activity, Manifest.permission.INTERNET));
        assertFalse(PermissionHelper.hasPermission(activity, required[required.length - 1]));
        assertFalse(PermissionHelper.hasAllPermissions(activity));
        shadowOf(activity.getApplication()).grantPermissions(required);
        assertTrue(PermissionHelper.hasAllPermissions(activity));
    }

    @Test
    public void readsTheResultOnlyForItsCodeAndOnlyWhenAllAreGranted() {
        String[] two = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        assertTrue(PermissionHelper.checkPermissionResult(1001, two, new int[] {granted, granted}));
        assertFalse(PermissionHelper.checkPermissionResult(1001, two, new int[] {granted, denied}));
        // An empty result is not a grant here, unlike in the proxy activity.
        assertFalse(PermissionHelper.checkPermissionResult(1001, two, new int[0]));
        // Code 321, which the proxy activity answers to, is rejected by this helper.
        assertFalse(PermissionHelper.checkPermissionResult(321, two, new int[] {granted, granted}));
    }
}
