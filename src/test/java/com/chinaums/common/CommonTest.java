/*
 * Covers the shared utilities: runtime permission requests through PermissionActivity,
 * BottomSheet, the toast and snackbar helpers, the local IP and connectivity check, the base64
 * helpers and location updates. Callbacks append to the log list, so each test checks log.toString
 * against the events in the order they happened. JUnit builds a new instance for each test, so log
 * always starts empty.
 */
package com.chinaums.common;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.location.*;
import android.net.*;
import android.os.Looper;
import android.view.*;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.common.component.BottomSheet;
import com.chinaums.common.utils.*;
import com.chinaums.common.utils.permission.*;
import com.chinaums.encrypt_utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static com.chinaums.basic.Screens.find;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private final List<String> log = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks Android through the permission screen and answers as the user does. */
    private void request(int result) {
        UMSPermissionUtil.requestPermission(listener, Manifest.permission.CAMERA);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, app.getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) app.grantPermissions(asked);
        screen.onRequestPermissionsResult(1, asked, new int[]{result});
    }

    private final PermissionListener listener = new PermissionListener() {
        // Logs the count of granted permissions, so one camera permission gives "granted 1".
        public void permissionGranted(String[] permission) {
            log.add("granted " + permission.length);
        }

        // Logs the first denied permission's name.
        public void permissionDenied(String[] permission) {
            log.add("denied " + permission[0]);
        }
    };

    @Test
    public void permissionDeniedThenGranted() {
        // The denial logs the permission name, the grant logs a count of 1, and the third request
        // logs another count of 1 without any permission screen.
        request(PackageManager.PERMISSION_DENIED);
        request(PackageManager.PERMISSION_GRANTED);
        UMSPermissionUtil.requestPermission(listener, Manifest.permission.CAMERA); // already granted: at once
        assertEquals("[denied android.permission.CAMERA, granted 1, granted 1]", log.toString());
    }

    @Test
    public void bottomSheetReportsTappedIndex() {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Items are indexed from 0, so the second item is index 1.
        BottomSheet sheet = new BottomSheet(a, "选择", Arrays.asList("从相册选择", "拍照"));
        sheet.setOnItemClickListener(i -> log.add("index " + i));
        sheet.show();
        // the cancel row is readable, not in the separators' near-white
        assertEquals(android.graphics.Color.parseColor("#333333"),
                ((android.widget.TextView) find(sheet.getWindow().getDecorView(), "取消")).getCurrentTextColor());
        // Tapping an item must report its index and close the sheet.
        find(sheet.getWindow().getDecorView(), "拍照").performClick();
        assertEquals("[index 1]", log.toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void toastAndSnackbar() throws Exception {
        UMSToastUtil.showToast("one");
        UMSToastUtil.showToast("two");
        // Only the second of two quick toasts is the latest.
        assertEquals("two", ShadowToast.getTextOfLatestToast());
        Thread worker = new Thread(() -> UMSToastUtil.showToast("from a worker"));
        worker.start();
        // Waits at most two seconds for the worker to finish.
        worker.join(2000);
        assertFalse(worker.isAlive()); // the worker goes on
        // The main looper is drained before the toast shown from the worker is read.
        idle();
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View content = a.findViewById(android.R.id.content);
        UMSToastUtil.showSnackBar(content, "已删除", "撤销", null);
        idle();
        View action = find(content, "撤销");
        assertNotNull(find(content, "已删除"));
        action.performClick(); // no listener given: the action closes the bar
        // Two seconds of looper time let the bar's dismissal run to its end before its text is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(find(content, "已删除"));
    }

    @Test
    public void deviceIpAndNetworkCheck() throws Exception {
        String ip = UmsDeviceUtil.getLocalIPAddress();
        // The address must parse and must not be a loopback address; the address itself is the
        // failure message.
        assertFalse(ip, InetAddress.getByName(ip).isLoopbackAddress());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // The capabilities start empty, so the check reports no network; adding INTERNET to the
        // same object afterwards makes it report connected.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertFalse(UmsDeviceUtil.networkConnected());
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        assertTrue(UmsDeviceUtil.networkConnected());
        // With no default network active and no network info, the check reports disconnected
        // again.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(UmsDeviceUtil.networkConnected());
    }

    @Test
    public void base64Helpers() throws Exception {
        // UTF-8 bytes that mix Chinese and ASCII must survive an encode and decode round trip.
        byte[] data = "银联 pay".getBytes("UTF-8");
        String encoded = CommonUtil.base64Encode(data);
        assertArrayEquals(data, CommonUtil.base64Decode(encoded));
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), data);
        // Encoding the file must give the same text as encoding its bytes, and a missing path
        // gives null.
        assertEquals(encoded, CommonUtil.base64EncodeFile(file.getPath()));
        assertNull(CommonUtil.base64EncodeFile(file.getPath() + ".missing"));
    }

    @Test
    public void locationFixReachesCallbackUntilRemoved() {
        // Fine location is granted and the GPS provider enabled before the callback is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The callback removes the listener after its first fix, so the second simulated fix is
        // not logged and the log holds a single entry.
        UMSLocationUtil.getInstance().setCallback((lat, lng) -> {
            log.add(lat + "," + lng);
            UMSLocationUtil.getInstance().removeLocationUpdatesListener();
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(lm).simulateLocation(fix);
        idle();
        shadowOf(lm).simulateLocation(fix);
        idle();
        // The doubles 31.2 and 121.5 are joined with a comma as they print.
        assertEquals("[31.2,121.5]", log.toString());
    }
}
