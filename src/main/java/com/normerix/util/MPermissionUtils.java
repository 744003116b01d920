/*
 * Checks the permissions first. When any is missing, it hands the request to a PermissionFragment
 * with no view, which launches the system dialog through the Activity Result API and calls the
 * listener back. The listener and the permission list live only in that fragment.
 */
package com.normerix.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * Asks for runtime permissions and reports the outcome to a listener. The activity needs no
 * onRequestPermissionsResult: a fragment without a view, added to it for the request, receives
 * the result and removes itself.
 */
public class MPermissionUtils {
    private static final String FRAGMENT_TAG = "MPermissionUtils";

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * onPermissionGranted at once when every permission is already granted. Otherwise the system
     * asks the user, and onPermissionGranted follows only if all of them are granted,
     * onPermissionDenied if any is refused. The activity must be a FragmentActivity.
     */
    public static void requestPermissionsResult(Activity activity, OnPermissionListener listener, String... permissions) {
        // An empty permission list counts as all granted.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            listener.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Set directly on the fragment before it is added, since a listener cannot go into an
        // arguments bundle.
        fragment.permissions = permissions;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Requests once created, reports, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private OnPermissionListener listener;

        /**
         * Registered while the fragment is constructed, because registerForActivityResult must be
         * called before the fragment is created.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the process died: the listener is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            // Starts false for an empty result, which the platform returns when the request is
            // cancelled, so a cancelled dialog counts as a denial.
            boolean granted = !result.isEmpty();
            for (Boolean value : result.values()) {
                // One false or missing value makes the whole result a denial.
                granted &= Boolean.TRUE.equals(value);
            }
            if (listener != null) {
                if (granted) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied();
                }
            }
            // Each request adds its own fragment and removes it here, so none is left behind in
            // the activity.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
