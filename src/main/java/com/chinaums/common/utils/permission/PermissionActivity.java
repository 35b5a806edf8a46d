/*
 * Issues one system request in onCreate. When the result comes back, it collects the refused
 * permissions, clears the shared static listener and finishes before calling the listener.
 */
package com.chinaums.common.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible screen that asks Android for the permissions UMSPermissionUtil lacks and hands the
 * answer to its listener.
 */
public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any state other than PERMISSION_GRANTED counts as denied.
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = UMSPermissionUtil.listener;
        // The static field is cleared before calling out, so a listener that starts a new request
        // can store its own listener without it being wiped afterwards.
        UMSPermissionUtil.listener = null;
        finish();
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            // A full grant hands back every requested permission. A partial denial passes only the
            // refused ones: asking for camera and location and refusing location gives [location].
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(denied.toArray(new String[0]));
        }
    }
}
