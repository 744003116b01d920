/*
 * Checks MPermissionUtils.requestPermissionsResult on a Robolectric FragmentActivity. When every
 * permission is already granted, the listener hears granted at once. Otherwise a system request is
 * made, and the listener hears denied only after the activity receives a result with one refusal.
 * The listener appends each call to calls, so each assertion sees exactly which callbacks ran and
 * in what order.
 */
package com.normerix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission gate of the start screen and of the call video: granted only when every
 * permission is, with no onRequestPermissionsResult in the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MPermissionUtilsTest {
    /**
     * JUnit makes a fresh instance per test, so each test starts with an empty record.
     */
    private final StringBuilder calls = new StringBuilder();

    private final MPermissionUtils.OnPermissionListener listener = new MPermissionUtils.OnPermissionListener() {
        @Override
        public void onPermissionGranted() {
            calls.append("granted;");
        }

        @Override
        public void onPermissionDenied() {
            calls.append("denied;");
        }
    };

    @Test
    public void allGrantedCallsGrantedAtOnce() {
        // Both permissions are granted on the application shadow before the activity is built, so
        // both checks pass and no request should be made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MPermissionUtils.requestPermissionsResult(activity, listener, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);

        assertEquals("granted;", calls.toString());
    }

    @Test
    public void oneRefusedCallsDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MPermissionUtils.requestPermissionsResult(activity, listener, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        // Idling the main looper lets any posted request reach the shadow activity before it is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing may be reported before a result arrives.
        assertEquals("", calls.toString());
        // The user allows the camera and refuses the contacts.
        int[] results = new int[request.requestedPermissions.length];
        // Results follow the order of the requested array, whatever it holds, so only a camera
        // slot is marked granted.
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The result goes through the activity's own dispatch, as the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("denied;", calls.toString());
    }
}
