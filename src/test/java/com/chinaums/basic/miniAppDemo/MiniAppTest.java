/*
 * Robolectric tests of the mini-app demo. They start the UniMP host, DCUniMPActivity, the way
 * SplashActivity, MiniAppActivity and AllMiniAppActivity do, then check visible texts, started
 * intents, toasts and the static fields on MyApplication. Module methods are called through
 * callModule, and their JSON answers pile up in answers in arrival order, so tests read them by
 * index. Network work goes to a local MockWebServer reached through the miniapp.server system
 * property, and background results are awaited by polling with waitFor.
 */
package com.chinaums.basic.miniAppDemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.Screens;
import com.chinaums.basic.getui.GetUiIntentService;
import com.chinaums.basic.getui.GetUiPushService;
import com.chinaums.basic.utils.JsonUtils;
import com.chinaums.common.component.ScanActivity;
import com.chinaums.webview.UMSWebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valdero.federation.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.dcloud.feature.sdk.DCUniMPActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each callback's data as a string, in arrival order; answer(i, key) parses entry i.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Builds a .wgt archive in memory: a zip with one manifest.json whose name field is the given
     * text, and that name later appears among the host's texts.
     */
    private static byte[] wgt(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip through try-with-resources writes its central directory; bytes read
        // before the close would not form a complete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"name\":\"" + name + "\"}").getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each
        // round so callbacks posted from background threads run; the final assert fails the test
        // on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view shows the text, so a missing label fails the test.
        found.get(0).performClick();
    }

    /** The host screen of the mini app SplashActivity opens after 3 s. */
    private ActivityController<DCUniMPActivity> host(Intent splash) {
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Idling 2900 ms with nothing started and then 100 ms more pins the launch delay to
        // between 2.9 s and 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The controller is returned already set up, so callers can still pause and resume it, as
        // the Alipay check does.
        return Robolectric.buildActivity(DCUniMPActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    private void call(DCUniMPActivity host, String method, String options) throws Exception {
        // The idle afterwards runs whatever the module posted to the main thread, so answers given
        // through that thread are in answers when call returns.
        host.callModule("UmsUniAppModule", method, JSON.parseObject(options), data -> answers.add(String.valueOf(data)));
        shadowOf(getMainLooper()).idle();
    }

    private String answer(int i, String key) {
        return JSON.parseObject(answers.get(i)).getString(key);
    }

    @Test
    public void splashOpensItsMiniAppAfterThreeSecondsWithTheLaunchUri() {
        Activity host = host(new Intent(app, SplashActivity.class).setData(Uri.parse("ums://pay?order=7"))).get();
        assertEquals("__UNI__9333DF0", MyApplication.uniMPName);
        // Comparing the whole list also checks the order: title, the two capsule buttons, then the
        // launch URI after openUrl.
        assertEquals("[启动页小程序, ···, ×, openUrl: ums://pay?order=7]", texts(host).toString());
    }

    @Test
    public void h5ButtonsOpenTheWebViewWithTheGivenOrScannedUrl() {
        // Granted before the screen opens; this test expects the debug button to start
        // ScanActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MiniAppActivity screen = Screens.open(MiniAppActivity.class);
        screen.findViewById(R.id.btn_h5_demo).performClick();
        assertEquals("https://h5-test.example/content/html5/#/dsTest",
                shadowOf(screen).getNextStartedActivity().getStringExtra(UMSWebViewActivity.KEY_URL));
        screen.findViewById(R.id.btn_h5_debug).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult hands the scanned text back as the scan's result, and the screen then
        // starts the web view with that URL.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/page"));
        assertEquals("http://127.0.0.1/page", shadowOf(screen).getNextStartedActivity().getStringExtra(UMSWebViewActivity.KEY_URL));
    }

    @Test
    public void wgtAndDemoListDownloadFromTheServerUnpackAndOpen() throws Exception {
        // Saved here and restored in finally so later tests get the configured server again.
        String given = System.getProperty("miniapp.server"); // this machine, as pom.xml sets it
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in request order: the demo list, a valid archive, then two
            // bodies that are not zips for the two scans.
            server.enqueue(new MockResponse().setBody("[]"));
            server.enqueue(new MockResponse().setBody(new Buffer().write(wgt("下载的小程序"))));
            server.enqueue(new MockResponse().setBody("not a zip"));
            server.enqueue(new MockResponse().setBody("not a zip"));
            // Port 0 lets the system pick a free port.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            // The trailing slash is stripped so the app's paths join the base with a single slash.
            System.setProperty("miniapp.server", server.url("").toString().replaceAll("/$", ""));
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            MiniAppActivity screen = Screens.open(MiniAppActivity.class);
            // takeRequest blocks until a request arrives, so this also waits for the screen's
            // first fetch.
            assertEquals("/content/demo-list", server.takeRequest().getPath());
            // the local copy of the bundled list, once written whole
            String bundled = JsonUtils.loadJsonFromAsset(app, "allMiniAppBizList.json");
            // Even though the server returned an empty list, localAppList must end up identical to
            // the bundled asset.
            waitFor(() -> bundled.equals(JsonUtils.loadJsonFromFile(app, "localAppList")));

            screen.findViewById(R.id.btn_download_wgt).performClick();
            assertEquals("/content/__UNI__50F1256.wgt", server.takeRequest().getPath());
            // Once the download is unpacked, uniMPName changes, which is what waitFor polls.
            waitFor(() -> "__UNI__50F1256".equals(MyApplication.uniMPName));
            assertTrue(texts(Screens.next(screen)).contains("下载的小程序"));

            // scanned address; no .wgt archive
            screen.findViewById(R.id.btn_scan_download).performClick();
            String scanned = server.url("/other/__UNI__5CA4E01.wgt").toString();
            // The result is a full URL on this server, so the screen requests exactly the scanned
            // path.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", scanned));
            assertEquals("/other/__UNI__5CA4E01.wgt", server.takeRequest().getPath());
            // A body that is not a zip cannot be opened, and the screen reports it with the toast
            // text open failed.
            waitFor(() -> "open failed".equals(ShadowToast.getTextOfLatestToast()));

            // a scanned address whose last segment has no extension names the app as a whole
            int toasts = ShadowToast.shownToastCount();
            screen.findViewById(R.id.btn_scan_download).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("result", server.url("/other/__UNI__NODOT").toString()));
            assertEquals("/other/__UNI__NODOT", server.takeRequest().getPath());
            waitFor(() -> ShadowToast.shownToastCount() > toasts && "open failed".equals(ShadowToast.getTextOfLatestToast()));
            // .wgt is appended to the last path segment, so __UNI__NODOT is saved as
            // __UNI__NODOT.wgt under the external files directory.
            assertTrue(new File(app.getExternalFilesDir(null), "__UNI__NODOT.wgt").exists());
        } finally {
            System.setProperty("miniapp.server", given);
        }
    }

    @Test
    public void launchUriReachesTheRunningMiniAppOrWaitsForTheNext() throws Exception {
        MiniAppActivity screen = Screens.open(MiniAppActivity.class);
        // With the demo app running, a second MiniAppActivity started with a URI passes it
        // straight to the running host, which shows it after open.
        screen.findViewById(R.id.btn_launch_demo).performClick();
        Activity host = Screens.next(screen);
        Intent intent = new Intent(app, MiniAppActivity.class).setData(Uri.parse("ums://open?id=1"));
        Robolectric.buildActivity(MiniAppActivity.class, intent).setup();
        assertTrue(texts(host).contains("open: ums://open?id=1"));

        // Once the mini app is closed, the next URI is kept in eventData instead of being shown.
        MyApplication.uniMP.closeUniMP();
        Robolectric.buildActivity(MiniAppActivity.class, intent.setData(Uri.parse("ums://open?id=2"))).setup();
        assertEquals("ums://open?id=2", MyApplication.eventData);
    }

    @Test
    public void capsuleMenuShowsAboutAndCloseEndsTheMiniApp() throws Exception {
        MiniAppActivity screen = Screens.open(MiniAppActivity.class);
        screen.findViewById(R.id.btn_launch_self_app).performClick();
        Activity host = Screens.next(screen);
        // The ··· button opens an AlertDialog list whose first item is 关于; clicking that item
        // toasts the appid.
        click(host, "···");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("关于", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals("点击了关于 appid : __UNI__0D22CAE", ShadowToast.getTextOfLatestToast());

        // The × button toasts, stops the mini app and finishes the host.
        click(host, "×");
        assertEquals("点击×号了", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.uniMP.isRuning());
        assertTrue(host.isFinishing());
    }

    @Test
    public void allMiniAppsListsTheWgtFilesAndOpensTheTappedOne() throws Exception {
        File dir = app.getExternalFilesDir(null);
        // Only AAAAAAA holds a valid archive and is released to the run path; BBBBBBB is an empty
        // file.
        File released = new File(dir, "__UNI__AAAAAAA.wgt");
        java.nio.file.Files.write(released.toPath(), wgt("已释放"));
        new File(dir, "__UNI__BBBBBBB.wgt").createNewFile();
        UniMPReleaseConfiguration conf = new UniMPReleaseConfiguration();
        conf.wgtPath = released.getPath();
        // The release callback must report code 1.
        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__AAAAAAA", conf, (code, args) -> assertEquals(1, code));
        // A pending URI that the next opened app should receive.
        MyApplication.eventData = "ums://open?id=3";

        AllMiniAppActivity list = Screens.open(AllMiniAppActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_mini_list);
        // A RecyclerView creates no child views until it is measured and laid out; the 1000x1000
        // layout gives room for both rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        List<String> names = Screens.texts(rv);
        // Using a text's index as the child index requires each row to show exactly one non-empty
        // text.
        rv.getChildAt(names.indexOf("__UNI__BBBBBBB")).performClick();
        // Tapping the empty file's row starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        rv.getChildAt(names.indexOf("__UNI__AAAAAAA")).performClick();
        Activity host = Screens.next(list);
        assertEquals("__UNI__AAAAAAA", MyApplication.uniMPName);
        // The host shows the released manifest's name and the pending URI; eventData is then
        // cleared to an empty string.
        assertEquals("[已释放, ···, ×, open: ums://open?id=3]", texts(host).toString());
        assertEquals("", MyApplication.eventData);
    }

    @Test
    public void moduleMethodsAnswerTheirCallbacks() throws Exception {
        ActivityController<DCUniMPActivity> host = host(null);
        DCUniMPActivity screen = host.get();
        call(screen, "unifyPayPlugin", "{payChannel:'CHANNEL_OTHER', payData:{}}");
        // An unsupported payChannel answers at once with 0001.
        assertEquals("0001 暂不支持此支付方式", answer(0, "respCode") + " " + answer(0, "respInfo"));
        call(screen, "notifyBindAlias", "{bindAlias:'u1'}");
        call(screen, "notifyUnbindAlias", "{alias:'u1'}");
        call(screen, "notifyCid", "{}");
        // answers[3] belongs to notifyCid, whose cid is 32 characters long.
        assertEquals(32, JSON.parseObject(answers.get(3)).getJSONObject("params").getString("cid").length());
        call(screen, "closeAuth", "{}");
        // closeAuth starts an activity whose type extra is close.
        assertEquals("close", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));
        call(screen, "getCarrier", "{}");
        assertTrue(answers.get(5).contains("carrierType"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        call(screen, "queryLocation", "{}");
        // queryLocation waits for a fix; simulateLocation delivers one with latitude 31.2, and the
        // idle runs the listener, which gives answer 6.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        assertEquals("31.2", JSON.parseObject(answers.get(6)).getJSONObject("params").getString("latitude"));

        // Alipay answers on resume
        call(screen, "unifyPayPlugin", "{payChannel:'CHANNEL_ALIPAY', payData:{orderId:'1'}}");
        // The indexes so far are 0 pay, 1 bind, 2 unbind, 3 cid, 4 closeAuth, 5 carrier and 6
        // location. The Alipay answer is still missing, so the count stays at 7 until the pause
        // and resume.
        assertEquals(7, answers.size());
        host.pause().resume();
        // Index 0 is the unsupported-channel answer, so only 1 to 7 must be 0000; the assert
        // message is the failing answer itself.
        for (int i = 1; i < 8; i++) {
            assertEquals(answers.get(i), "0000", answer(i, "respCode"));
        }
    }

    @Test
    public void payScreenReportsItsUriResult() throws Exception {
        DCUniMPActivity screen = host(null).get();
        call(screen, "unifyPayPlugin", "{payChannel:'CHANNEL_UMSPAY', payData:{tn:'T1'}}");
        // the payment starts; no result before it ends
        assertFalse(Robolectric.buildActivity(PayActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get().isFinishing());
        // A pay URI carrying errCode and errStr makes PayActivity finish and answer with those as
        // respCode and respInfo.
        Intent back = new Intent(app, PayActivity.class).setData(Uri.parse("ums://pay?errCode=0000&errStr=success"));
        assertTrue(Robolectric.buildActivity(PayActivity.class, back).setup().get().isFinishing());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals("0000 success", answer(0, "respCode") + " " + answer(0, "respInfo"));
    }

    /** WeChat answers through the SDK's channel. */
    private void weChatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        // Packs resp into a bundle the way the SDK's channel does, and sends it to this app; send
        // must return true.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + MyApplication.WX_APP_ID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // The sent intent is built into WXEntryActivity, which passes the response on to the
        // pending callback.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void weChatLoginAndMiniProgramPayAnswersReachTheCallback() throws Exception {
        DCUniMPActivity screen = host(null).get();
        call(screen, "sendLoginAuthRequest", "{scope:'snsapi_userinfo', state:'s1'}");
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "C0DE";
        weChatAnswers(ok);
        // A successful auth answers 0000 with params holding the code and type wechat.
        assertEquals("0000{\"code\":\"C0DE\",\"type\":\"wechat\"}", answer(0, "respCode") + answer(0, "params"));

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.errStr = "denied";
        weChatAnswers(denied);
        // ERR_AUTH_DENIED is -4; the code and errStr come back as respCode and respInfo.
        assertEquals("-4 denied", answer(1, "respCode") + " " + answer(1, "respInfo"));

        call(screen, "launchMiniProgram", "{userName:'gh_1', path:'pay'}"); // no type: the default one
        call(screen, "goToWxMini", "{userName:'gh_1', path:'pay', miniProgramType:'0'}");
        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp();
        paid.extMsg = "{\"resultCode\":\"0000\"}";
        weChatAnswers(paid);
        // Neither launch call answers by itself; only the WeChat response does, so there are three
        // answers, and the third carries extMsg unchanged.
        assertEquals(3, answers.size());
        assertEquals(paid.extMsg, answer(2, "extMsg"));
    }

    @Test
    public void pushedPayloadReachesTheMiniAppAsNotify() throws Exception {
        Intent pushed = new Intent().putExtra("payload", "{\"msg\":\"hello\"}".getBytes("UTF-8"));
        MyApplication.uniMP = null; // no mini app open yet: the message is dropped
        // The intent service gets the payload while uniMP is null.
        Robolectric.buildService(GetUiIntentService.class, pushed).create().startCommand(0, 1);
        DCUniMPActivity screen = host(null).get();
        // Clears services queued while the host started, so the next started service is the one
        // GetUiPushService starts.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(GetUiPushService.class, pushed).create().startCommand(0, 1);
        // The push service forwards the payload to the intent service; building that service from
        // the forwarded intent delivers it to the open mini app, which shows it after notify.
        Robolectric.buildService(GetUiIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(texts(screen).contains("notify: {\"msg\":\"hello\"}"));
    }
}
