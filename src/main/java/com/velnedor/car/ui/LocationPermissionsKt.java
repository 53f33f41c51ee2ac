package com.velnedor.car.ui;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

/**
 * Location permission flow for MainActivity: setupContent runs once the check passes, either at
 * once or after the system dialog.
 */
public final class LocationPermissionsKt {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public static final void onRequestPermissionsResult(MainActivity $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        // Request code 0 must match the one given to requestPermissions below; results for any
        // other code are ignored.
        switch(requestCode) {
            case 0:
                // If this check fails, setupContent is not called and no further request is made.
                if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                    $this$onRequestPermissionsResult.setupContent();
                }
                break;
        }

    }

    public static final void showLocationWithPermissionCheck(MainActivity $this$showLocationWithPermissionCheck) {
        String[] permissions = LOCATION_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions($this$showLocationWithPermissionCheck, Arrays.copyOf(permissions, permissions.length))) {
            $this$showLocationWithPermissionCheck.setupContent();
        } else {
            // Asks for fine and coarse location together; the answer comes back through
            // onRequestPermissionsResult with code 0.
            ActivityCompat.requestPermissions($this$showLocationWithPermissionCheck, permissions, 0);
        }


    }
}
