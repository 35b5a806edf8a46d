package com.chinaums.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.chinaums.common.utils.permission.PermissionActivity;
import com.chinaums.common.utils.permission.PermissionListener;
import com.chinaums.common.utils.permission.UMSPermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private final List<String> answers = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void permissionGranted(String[] permission) {
            answers.add("granted " + permission.length);
        }

        @Override
        public void permissionDenied(String[] permission) {
            answers.add("denied " + permission[0]);
        }
    };

    /** Asks Android through the permission screen and answers as the user does. */
    private void request(int result) {
        UMSPermissionUtil.requestPermission(listener, Manifest.permission.CAMERA);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked);
        }
        screen.onRequestPermissionsResult(1, asked, new int[]{result});
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void deniedAndGrantedAnswersReachTheListener() {
        request(PackageManager.PERMISSION_DENIED);
        request(PackageManager.PERMISSION_GRANTED);
        // already granted: answered at once, no screen
        UMSPermissionUtil.requestPermission(listener, Manifest.permission.CAMERA);
        assertEquals("[denied android.permission.CAMERA, granted 1, granted 1]", answers.toString());
    }
}
