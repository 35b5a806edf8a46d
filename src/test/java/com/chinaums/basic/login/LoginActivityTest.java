/*
 * Robolectric tests for LoginActivity. Each test starts it with type and data extras, runs the
 * main looper, follows the auth page it opened, then taps a text or presses back. Each test checks
 * three outputs: the JSON replies caught from the JSCallback broadcast, the requests recorded by a
 * proxied IWXAPI, and which activities are finishing. The SIM number set on the TelephonyManager
 * shadow drives the error paths: a null number gives reply 0001 if it is cleared before opening
 * and 0002 if it is cleared after.
 */
package com.chinaums.basic.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.MyBroadcastReceiver;
import com.chinaums.basic.R;
import com.chinaums.basic.Screens;
import com.chinaums.basic.miniAppDemo.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity's paths through the quick-login stand-in; replies reach a JSCallback through MyBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * DATA holds the privacy-bar text with two bracketed titles, three titles with their URLs, and
     * the scope and state that the WeChat test expects in the recorded request.
     */
    private static final String DATA = "{\"appPrivacyText\":\"我已阅读并同意《A》《B》\",\"appFPrivacyText\":\"《A》\","
            + "\"appFPrivacyURL\":\"http://127.0.0.1/a\",\"appSPrivacyText\":\"《B》\",\"appSPrivacyURL\":\"http://127.0.0.1/b\","
            + "\"appTPrivacyText\":\"《C》\",\"appTPrivacyURL\":\"http://127.0.0.1/c\",\"scope\":\"snsapi_userinfo\",\"state\":\"t\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each broadcast reply is parsed once into JSON; reply() expects exactly one entry.
     */
    private final List<JSONObject> replies = new ArrayList<>();
    /**
     * The proxy adds to this only for sendReq calls.
     */
    private final List<SendAuth.Req> wxRequests = new ArrayList<>();
    private LoginActivity login;
    /**
     * Stays null when LoginActivity started nothing, as in prefetchError.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        // Set before any activity starts; tests that need a failure later overwrite it with null.
        phone("+8613812345678");
        // registered as UmsUniAppModule does
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        // The payload is cast to String and parsed, so a reply that is not JSON fails the test
        // here.
        receiver.setCallback(data -> replies.add(JSONObject.parseObject((String) data)));
        app.registerReceiver(receiver, new IntentFilter("JSCallback"));
        // a released mini app for reOpen, and a WeChat API that records its requests
        File manifest = new File(app.getFilesDir(), "apps/__UNI__T/www/manifest.json");
        // Parent directories are created first because Files.write does not create them.
        manifest.getParentFile().mkdirs();
        Files.write(manifest.toPath(), "{}".getBytes());
        MyApplication.uniMPName = "__UNI__T";
        // The && short-circuits, so args[0] is cast and recorded only for sendReq, which then
        // returns true; every other call returns false.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && wxRequests.add((SendAuth.Req) args[0]));
    }

    private void phone(String number) {
        // setLine1Number changes what getLine1Number returns on the shadowed TelephonyManager.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    private static void idle() {
        // Runs every task already posted to the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts LoginActivity as UmsUniAppModule does; page is the auth page it opens, or null. */
    private void open(String type, String data) throws Exception {
        // A null type or data just puts a null extra; the default-style tests pass both as null.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("type", type).putExtra("data", data);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        // peekNextStartedActivity leaves the intent in place so Screens.next can consume it; if no
        // activity was started, page becomes null instead of the call throwing.
        page = shadowOf(app).peekNextStartedActivity() == null ? null : Screens.next(login);
    }

    /** The view showing text; "" finds the privacy check box. */
    private static View find(View view, String text) {
        // Unlike Screens.find, this returns the matching TextView itself and does not climb to a
        // clickable parent.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        // The loop stops at the first match; depth-first index order decides which view wins when
        // texts repeat.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private void tap(String text) {
        // A text that is not found gives null and then a NullPointerException, which fails the
        // test.
        find(page.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private void assertReopened() {
        // getNextStartedActivity consumes the reopen intent; its appid must name the app whose
        // manifest setUp wrote.
        assertEquals("__UNI__T", shadowOf(app).getNextStartedActivity().getStringExtra("appid"));
        assertTrue(login.isFinishing());
    }

    private JSONObject reply(String code) {
        // Exactly one reply must have arrived.
        assertEquals(1, replies.size());
        assertEquals(code, replies.get(0).getString("respCode"));
        return replies.get(0);
    }

    private String replyType() {
        // Only a successful reply carries params.type.
        return reply("0000").getJSONObject("params").getString("type");
    }

    @Test
    public void closeShutsTheAuthPage() throws Exception {
        open("union", DATA);
        Activity auth = page;
        // The second open, with type close, must finish the earlier auth page without sending any
        // reply.
        open("close", null);
        assertTrue(auth.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void unionPrivacyDialogAgreesAndRepeatsLogin() throws Exception {
        open("union", DATA);
        // The number is masked to its first three and last four digits, so 13812345678 shows as
        // 138****5678. The bar joins the two titles with 以及 even though DATA's appPrivacyText has
        // none.
        assertTrue(Screens.texts(page.getWindow().getDecorView()).containsAll(List.of("138****5678", "未注册的手机号验证后自动创建示例账号",
                "其他手机号码登录", "微信一键登录", "我已阅读并同意《A》以及《B》")));
        // This first tap only opens the privacy dialog; agreement is still missing, so no reply is
        // sent yet.
        tap("本机号码一键登录");
        assertTrue(replies.isEmpty());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView privacy = dialog.findViewById(R.id.tv_privacy);
        // The dialog lists all three titles, including the third one that the bar does not show.
        assertEquals("已阅读并同意《A》和《B》以及《C》", privacy.getText().toString());
        ((Spanned) privacy.getText()).getSpans(0, 9, ClickableSpan.class)[0].onClick(privacy);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.chinaums.webview.UMSWebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", web.getStringExtra("url"));
        // Agreeing repeats the one-click login, which then replies onepass and finishes both
        // screens.
        dialog.findViewById(R.id.btn_agree).performClick();
        idle();
        assertEquals("onepass", replyType());
        assertTrue(page.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void unionOtherPhone() throws Exception {
        open("union", DATA);
        // This choice replies type phone, closes the page and reopens the mini app.
        tap("其他手机号码登录");
        assertEquals("phone", replyType());
        assertTrue(page.isFinishing());
        assertReopened();
    }

    @Test
    public void unionWeChat() throws Exception {
        open("union", DATA);
        tap("微信一键登录");
        // The request carries DATA's scope and state; LoginActivity finishes without sending any
        // broadcast reply.
        assertEquals("snsapi_userinfo", wxRequests.get(0).scope);
        assertEquals("t", wxRequests.get(0).state);
        assertTrue(login.isFinishing());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void unionBackCancels() throws Exception {
        open("union", DATA);
        // Back on the auth page replies cancel, then the mini app is reopened.
        page.onBackPressed();
        idle();
        assertEquals("cancel", replyType());
        assertTrue(page.isFinishing());
        assertReopened();
    }

    @Test
    public void defaultStyleGivesToken() throws Exception {
        // With no type, the default style opens; its check box must be ticked before the login
        // button gives a token.
        open(null, null);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).containsAll(List.of("易盾一键登录", "我已阅读并同意用户协议")));
        tap("");
        tap("易盾一键登录");
        JSONObject params = reply("0000").getJSONObject("params");
        assertEquals("onepass", params.getString("type"));
        // Both token and accessToken must be non-empty.
        assertFalse(params.getString("token").isEmpty() || params.getString("accessToken").isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void tokenError() throws Exception {
        open(null, null);
        // The number is cleared after the page opened, so prefetch had already succeeded and the
        // failure shows up as 0002 at the token step.
        phone(null);
        tap("");
        tap("易盾一键登录");
        assertNull(reply("0002").get("params"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void prefetchError() throws Exception {
        // Cleared before opening, so prefetch fails, no page starts, and the reply is 0001 without
        // params.
        phone(null);
        open("union", DATA);
        assertNull(page);
        assertNull(reply("0001").get("params"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacyTextWithoutBracketStartsThePrivacyBar() throws Exception {
        // With no bracket in appPrivacyText, the bar is built from the start of that text and
        // still shows both titles joined by 以及.
        open("union", DATA.replace("我已阅读并同意《A》《B》", "我已阅读并同意"));
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("我已阅读并同意《A》以及《B》"));
    }
}
