package com.chinaums.common.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.chinaums.common.utils.core.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: granted ones are reported at once, the others are asked of Android through
 * PermissionActivity, which reports the user's answer to the listener.
 */
public class UMSPermissionUtil {
    static PermissionListener listener;

    public static void requestPermission(PermissionListener permissionListener, String... permissions) {
        List<String> lacking = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                lacking.add(permission);
            }
        }
        if (lacking.isEmpty()) {
            permissionListener.permissionGranted(permissions);
            return;
        }
        listener = permissionListener;
        Context context = Utils.getContext();
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, lacking.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's page in the system settings, where the user can grant what was denied. */
    public static void startSettingIntent() {
        Context context = Utils.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
