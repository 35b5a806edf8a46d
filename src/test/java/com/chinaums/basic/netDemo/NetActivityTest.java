/*
 * Drives NetActivity under Robolectric against a local MockWebServer, checking the speed readout,
 * the OkHttp cache button, the six-request button, the web service and the NetworkStateLayout
 * hint. setUp starts the server on a free loopback port and points the three URL system properties
 * at it before any screen opens, and tearDown clears them again. Connectivity is faked by swapping
 * the active network's capabilities, so online(false) has to run before the screen or call that
 * should see the offline state. Work finished on OkHttp's threads is polled with await, which also
 * drains the main looper.
 */
package com.chinaums.basic.netDemo;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.TextView;

import com.chinaums.basic.R;
import com.chinaums.basic.Screens;
import com.chinaums.basic.netDemo.view.NetworkStateLayout;
import com.chinaums.net_utils.exception.NoNetworkException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and its own
     * request count.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private String local;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back below.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        local = "http://127.0.0.1:" + server.getPort() + "/";
        // These must be set before Screens.open, because the tests expect the activity's requests
        // to reach this server; the cache URL names a file path on it.
        System.setProperty("netdemo.okone.url", local);
        System.setProperty("netdemo.cache.url", local + "helloworld.txt");
        System.setProperty("netdemo.webservice.url", local);
        // Every test starts online, even when the previous one ended offline.
        online(true);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("netdemo.okone.url");
        System.clearProperty("netdemo.cache.url");
        System.clearProperty("netdemo.webservice.url");
        server.shutdown();
    }

    /**
     * A new capabilities object has no capabilities, so adding NET_CAPABILITY_INTERNET is the only
     * thing that makes the network count as online; with on false the active network keeps the
     * empty set.
     */
    private void online(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Polls up to 100 times, 100 ms apart, for about ten seconds. The final assert fails the test
     * if the condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle(); // toasts from OkHttp's threads show on the main one
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void speedTextAppearsOnlineAndOfflineToasts() {
        NetActivity net = Screens.open(NetActivity.class);
        // The byte count is set before the click and then raised by 20 * 1024 = 20480 bytes, so
        // after one second of looper time the readout is 20 kb/s.
        ShadowTrafficStats.setTotalRxBytes(1000);
        net.findViewById(R.id.network_state_btn).performClick();
        ShadowTrafficStats.setTotalRxBytes(1000 + 20 * 1024);
        // Advancing the main looper clock by one second runs the update that was scheduled by the
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("当前网速： 20 kb/s", ((TextView) net.findViewById(R.id.network_state_tv)).getText().toString());

        // A fresh screen opened while offline must show the no-network toast instead of a speed.
        online(false);
        NetActivity offline = Screens.open(NetActivity.class);
        offline.findViewById(R.id.network_state_btn).performClick();
        assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okHttpCacheAnswersNetworkThenCache() throws Exception {
        // Storage permissions are granted first; without them the button opens settings instead,
        // as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only one response is queued, so the second click has to be answered from the cache, and
        // the request count of 1 confirms it.
        server.enqueue(new MockResponse().setBody("hello"));
        NetActivity net = Screens.open(NetActivity.class);
        net.findViewById(R.id.okHttpCache_btn).performClick();
        // The two expected toasts differ only in their prefix, network for the first click and
        // cache for the second.
        await(() -> "network5".equals(ShadowToast.getTextOfLatestToast()));
        net.findViewById(R.id.okHttpCache_btn).performClick();
        await(() -> "cache5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void okHttpCacheWithoutStoragePermissionOpensSettings() {
        NetActivity net = Screens.open(NetActivity.class);
        net.findViewById(R.id.okHttpCache_btn).performClick();
        assertEquals("需要授予应用程序存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // A count of zero proves that no request goes out before the permission is granted.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void okOneSixRequestsEndInCallbacks() throws Exception {
        // a reason phrase with a bare % is logged as it is
        for (int i = 0; i < 6; i++) {
            // Even indexes get a plain reason phrase and odd ones get one with a bare percent
            // sign, so three of the six responses carry it.
            server.enqueue(new MockResponse().setStatus(i % 2 == 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 200 100% OK"));
        }
        Screens.open(NetActivity.class).findViewById(R.id.okOne_btn).performClick();
        // Only exact "onResponse: " messages under the NetActivity tag are counted, so a count of
        // six means each request reached its success callback.
        await(() -> ShadowLog.getLogsForTag("NetActivity").stream().filter(l -> l.msg.equals("onResponse: ")).count() == 6);
        assertEquals(6, server.getRequestCount());
        // OkOneConfig's global listener and interceptors reach the clients NetActivity builds
        await(() -> ShadowLog.getLogsForTag("GlobalEventListener").stream().filter(l -> l.msg.equals("callEnd: ->")).count() == 6);
        assertFalse(ShadowLog.getLogsForTag("GlobalInterceptor").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("GlobalNetWork").isEmpty());
    }

    @Test
    public void webServiceReturnsEventsOnlineAndFailsOffline() throws Exception {
        // The body is a JSON array of two empty objects, so the emitted list has size 2.
        server.enqueue(new MockResponse().setBody("[{},{}]"));
        NetActivity net = Screens.open(NetActivity.class);
        assertEquals(2, net.webService.getPuclicEvents().blockingFirst().size());
        // takeRequest returns the recorded request, and its path shows that the call goes to
        // /events under the base URL.
        assertEquals("/events", server.takeRequest().getPath());
        online(false);
        // test() subscribes with a TestObserver. Offline, the call must fail with
        // NoNetworkException, and the count staying at 1 shows that no second request was sent.
        net.webService.getPuclicEvents().test().assertError(NoNetworkException.class);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void networkStateLayoutShowsAndChangesItsHint() {
        // Built with the application context alone, so no activity is needed.
        NetworkStateLayout layout = new NetworkStateLayout(app, "当前网络不可用");
        assertEquals(1, layout.getChildCount()); // one hint block
        assertTrue(Screens.texts(layout).contains("当前网络不可用"));
        layout.setHintText("网络已连接");
        assertTrue(Screens.texts(layout).contains("网络已连接"));
    }
}
