/*
 * Runs UMSWebViewActivity on Robolectric with a test URL and exercises it the way a page would.
 * call() invokes the DWebView's "_dsbridge" JavaScript interface with a Base64 JSON argument and a
 * numbered callback stub. answer() picks the Base64 reply for that stub out of the last JavaScript
 * the activity evaluated. Asynchronous methods answer null at first and reply later, once a
 * picker, scanner, location fix or permission screen finishes; deny() plays the permission screen
 * refusing everything. Other tests cover the title bar, back, close, the more sheet and a page's
 * camera or microphone request.
 */
package com.chinaums.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;

import com.chinaums.basic.Screens;
import com.chinaums.common.component.ScanActivity;
import com.chinaums.common.utils.permission.PermissionActivity;
import com.chinaums.encrypt_utils.CommonUtil;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UMSWebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UMSWebViewActivity activity;
    private DWebView web;
    /**
     * Numbers each bridge call's callback stub as cb1, cb2 and so on, so answer() accepts only a
     * reply meant for the latest call.
     */
    private int calls;

    @Before
    public void open() {
        Intent intent = new Intent(app, UMSWebViewActivity.class).putExtra(UMSWebViewActivity.KEY_URL, "http://127.0.0.1/dsTest");
        activity = Screens.show(Robolectric.buildActivity(UMSWebViewActivity.class, intent).setup().get());
        web = activity.findViewById(R.id.wv_content);
    }

    /** Calls ums.method through the bridge as a page does; returns the callback's decoded answer so far. */
    private String call(String method, String params) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // each call is a user's tap, not a double tap
        last.setAccessible(true);
        last.setLong(null, -1000);
        // The bridge object's call method is what page JavaScript invokes, taking the method name
        // and a JSON argument string; it is reached here by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method m = bridge.getClass().getMethod("call", String.class, String.class);
        m.setAccessible(true);
        // The params travel as a Base64 string inside a JSON "data" field, and JSONObject.quote
        // adds the surrounding quotes and any escapes.
        String data = JSONObject.quote(CommonUtil.base64Encode(params.getBytes()));
        // _dscbstub names the callback the bridge replies to, for example cb3 for the third call,
        // and the method name is prefixed with the ums namespace.
        m.invoke(bridge, "ums." + method, "{\"data\":" + data + ",\"_dscbstub\":\"cb" + ++calls + "\"}");
        return answer();
    }

    private String answer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String head = "cb" + calls + "(";
        // A reply starts with cbN( followed by a quoted Base64 string. The head is cut off,
        // JSONTokener reads the quoted value and ignores the rest, and the decoded bytes are the
        // JSON answer. Any other last script, or none, means no answer yet and gives null.
        return js == null || !js.startsWith(head) ? null
                : new String(CommonUtil.base64Decode((String) new JSONTokener(js.substring(head.length())).nextValue()));
    }

    /** The user's answer on the permission screen that UMSPermissionUtil opened. */
    private String deny() throws Exception {
        // UMSPermissionUtil starts PermissionActivity through an intent; building the activity
        // from that intent replays the request. Answering with PERMISSION_DENIED for each asked
        // permission then makes the bridge reply.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(1, asked, denied);
        return answer();
    }

    @Test
    public void loadsUrlShowsTitleGoesBackClosesAndShowsMore() {
        assertEquals("http://127.0.0.1/dsTest", shadowOf(web).getLastLoadedUrl());
        // The chrome client's title callback is fed by hand, since no page really loads; the title
        // then appears among the activity's texts.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "DS Test");
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("DS Test"));

        activity.findViewById(R.id.iv_more).performClick();
        MoreBottomDialog more = (MoreBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        more.findViewById(R.id.tv_cancel).performClick();
        assertFalse(more.isShowing());

        // Two history entries let the WebView go back, so iv_back calls goBack once and does not
        // finish the activity.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/dsTest");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/next");
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedCacheIsQueried() throws Exception {
        // respCode "0000" marks success here, while "0001" marks a refused permission in the
        // location and call tests.
        assertEquals("0000", new JSONObject(call("saveCache", "{\"key\":\"k\",\"value\":\"v1\"}")).getString("respCode"));
        assertEquals("v1", new JSONObject(call("queryCache", "{\"key\":\"k\"}")).getString("value"));
    }

    /** Calls chooseImage (tapping the sheet's row when given) and returns PictureSelector's settings. */
    private SelectorConfig choose(String sources, String row) throws Exception {
        // chooseImage replies only after a pick, so the immediate answer is null; when a row is
        // given, tapping it on the source sheet opens the picker with that source.
        assertEquals(null, call("chooseImage", "{\"count\":\"2\",\"sizeType\":[\"original\"],\"sourceType\":" + sources + "}"));
        if (row != null) {
            ArrayList<View> rows = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT);
            rows.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // PictureSelector keeps its settings in a shared provider, which is read here after the
        // picker has been set up.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    @Test
    public void chooseImageFromOneSourceOrTheSheetAnswersThePicturesInBase64() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pic = new File(app.getCacheDir(), "pic.jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> picked = new ArrayList<>(Arrays.asList(LocalMedia.generateLocalMedia(pic.getPath(), "image/jpeg")));

        SelectorConfig album = choose("[\"album\"]", null);
        // An album-only source with sizeType original gives isOnlyCamera false, maxSelectNum 2
        // taken from count, and no compress engine.
        assertEquals("false 2 null", album.isOnlyCamera + " " + album.maxSelectNum + " " + album.compressFileEngine);
        album.onResultCallListener.onResult(picked);
        // The picked file holds bytes 1, 2, 3, whose Base64 is AQID, prefixed by a data URI
        // carrying the MIME type.
        assertEquals("data:image/jpeg;base64,AQID", new JSONObject(answer()).getJSONObject("params").getJSONArray("pics").getString(0));

        // no sizeType: compressed by default
        assertEquals(null, call("chooseImage", "{\"count\":\"1\",\"sourceType\":[\"album\"]}"));
        assertTrue(SelectorProviders.getInstance().getSelectorConfig().compressFileEngine != null);

        // With two sources a sheet appears first, and tapping 拍照 sets the picker to camera only.
        SelectorConfig camera = choose("[\"album\",\"camera\"]", "拍照");
        assertTrue(camera.isOnlyCamera);
        camera.onResultCallListener.onResult(picked);
        assertEquals("0000", new JSONObject(answer()).getString("respCode"));
    }

    @Test
    public void previewImageOpensThePreview() throws Exception {
        // count acts as the starting index: 1 opens the second picture, shown as 2/2. Both the
        // data-URI form and the bare Base64 form count as pictures.
        call("previewImage", "{\"count\":\"1\",\"pics\":[\"data:image/jpeg;base64,AQID\",\"AQIE\"]}");
        Activity preview = Screens.next(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains("2/2")); // the second of two pictures
    }

    @Test
    public void queryLocationGivesFixWhenGrantedAnd0001WhenDenied() throws Exception {
        // The first queryLocation asks for permission and so answers later; deny() refuses it and
        // the reply is 0001.
        assertEquals(null, call("queryLocation", "{}"));
        assertEquals("0001", new JSONObject(deny()).getString("respCode"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With permission granted and GPS enabled, the reply waits for a fix, which
        // simulateLocation then delivers.
        assertEquals(null, call("queryLocation", "{}"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf(lm).simulateLocation(fix);
        JSONObject params = new JSONObject(answer()).getJSONObject("params");
        // Latitude and longitude come back exactly as given: 31.25 and 121.5.
        assertEquals("31.25,121.5", params.getString("latitude") + "," + params.getString("longitude"));
    }

    @Test
    public void scanQrCodeReturnsTheScannedText() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("scanQrCode", "{}");
        // scanQrCode starts ScanActivity for a result, and the scanner's "result" extra becomes
        // params.code in the reply.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
        assertEquals("hello", new JSONObject(answer()).getJSONObject("params").getString("code"));
    }

    @Test
    public void callMobileNoDialsWhenGrantedAnd0001WhenDenied() throws Exception {
        String params = "{\"mobileNo\":\"95534\"}";
        assertEquals(null, call("callMobileNo", params));
        assertEquals("0001", new JSONObject(deny()).getString("respCode"));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once CALL_PHONE is granted, the reply comes at once instead of after a permission
        // screen.
        assertEquals("0000", new JSONObject(call("callMobileNo", params)).getString("respCode"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:95534", dial.getAction() + " " + dial.getData()); // the user places the call
    }

    @Test
    public void pageGetsCameraOrMicrophoneOnlyWhenTheUserAllows() {
        List<String> answers = new ArrayList<>();
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://127.0.0.1/"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answers.add("grant " + resources[0]); }
            public void deny() { answers.add("deny"); }
        };
        for (String button : new String[]{"拒绝", "允许"}) {
            shadowOf(web).getWebChromeClient().onPermissionRequest(request);
            assertEquals(button.equals("拒绝") ? 0 : 1, answers.size());
            Dialog asked = ShadowDialog.getLatestDialog();
            assertTrue(Screens.texts(asked.getWindow().getDecorView()).contains("http://127.0.0.1/ 请求使用摄像头或麦克风"));
            Screens.find(asked.getWindow().getDecorView(), button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[deny, grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]", answers.toString());
    }

    @Test
    public void closeWindowFinishes() throws Exception {
        // closeWindow finishes the hosting activity; its reply is not checked.
        call("closeWindow", "{}");
        assertTrue(activity.isFinishing());
    }
}
