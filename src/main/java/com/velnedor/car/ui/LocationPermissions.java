/*
 * Gates MainActivity.setupContent behind the fine and coarse location permissions.
 * showLocationWithPermissionCheck runs setupContent at once if both are held, or otherwise
 * requests them with code 0. The activity must forward its result to onRequestPermissionsResult,
 * which runs setupContent only for code 0 when the grants pass verification.
 */
package com.velnedor.car.ui;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class LocationPermissions {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public static final void onRequestPermissionsResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // On denial nothing happens, so the content stays unset until the check is run
                // again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.setupContent();
                }
                break;
        }

    }

    public static final void showLocationWithPermissionCheck(MainActivity activity) {
        String[] permissions = LOCATION_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.setupContent();
        } else {
            // Request code 0 must match the case handled in onRequestPermissionsResult, or the
            // grant result is never acted on.
            ActivityCompat.requestPermissions(activity, permissions, 0);
        }


    }
}
