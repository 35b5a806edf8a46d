/*
 * Checks OpenNetManager.Builder on Robolectric. init() keeps every value handed to the builder,
 * fills defaults for the optional ones, and throws IllegalStateException naming a required value
 * that is null or empty. The manager that init() returns is the one getInstance() gives out
 * afterwards, so each test replaces the shared instance left by the test before it.
 */
package com.chinaums.opensdk;

import android.content.Context;

import com.chinaums.opensdk.manager.OpenNetManager;
import com.chinaums.opensdk.net.ILoadingWidget;
import com.chinaums.opensdk.net.OpenNetDefaultImpl;
import com.chinaums.opensdk.net.action.model.ExternalSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OpenNetManagerTest {
    /**
     * The Robolectric application context; initKeepsGivenValues compares it by identity, so the
     * builder has to keep this exact object.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** init() returns the manager it configured, which getInstance() then gives the SDK. */
    @Test
    public void initKeepsGivenValues() {
        ILoadingWidget widget = new ILoadingWidget() { };
        ExternalSession session = new ExternalSession();
        // Constructor arguments are context, clientId, pkExp, pkMod in that order, as the getters
        // below and the refusal messages show: "010001" comes back from getPkExp and "c0ffee" from
        // getPkMod.
        OpenNetManager m = new OpenNetManager.Builder(context, "abc", "010001", "c0ffee")
                .setClientType("PAD").setClientVersion("2.1").setAppName("Demo")
                .setOpenPlatformUrl("http://127.0.0.1:8080/api").setDialogWidget(widget)
                .setExternalSession(session).setSessionTimeOutSelfProcess(true).init();
        assertSame(m, OpenNetManager.getInstance());
        assertSame(context, m.getContext());
        assertEquals("c0ffee", m.getPkMod());
        assertEquals("010001", m.getPkExp());
        assertEquals("PAD", m.getClientType());
        assertEquals("Demo", m.getAppName());
        assertEquals("http://127.0.0.1:8080/api", m.getOpenPlatformUrl());
        assertSame(widget, m.getDialogWidget());
        assertSame(session, m.getExternalSession());
        assertTrue(m.isSessionTimeOutSelfProcess());
        // The user agent joins a fixed core tag with clientId, client type and client version:
        // "abc", "PAD" and "2.1" give "UmsOpenCore/1.0.0 abc/PAD/2.1".
        assertEquals("UmsOpenCore/1.0.0 abc/PAD/2.1", m.getUserAgent());
    }

    @Test
    public void initFillsDefaults() {
        OpenNetManager m = new OpenNetManager.Builder(context, "abc", "010001", "c0ffee").init();
        assertEquals("ANDROIDPHONE", m.getClientType());
        assertEquals("1.0", m.getClientVersion());
        assertEquals("basic", m.getAppName());
        assertEquals("https://phone-api.example", m.getOpenPlatformUrl());
        // Without setDialogWidget, the widget is an OpenNetDefaultImpl that is created once and
        // returned on every call, while the toast view is a different object.
        assertTrue(m.getDialogWidget() instanceof OpenNetDefaultImpl);
        assertSame(m.getDialogWidget(), m.getDialogWidget());
        assertNotSame(m.getDialogWidget(), m.getToastView());
        // The same user-agent pattern holds with the defaults, where ANDROIDPHONE and 1.0 fill the
        // last two slots.
        assertEquals("UmsOpenCore/1.0.0 abc/ANDROIDPHONE/1.0", m.getUserAgent());
    }

    @Test
    public void initRefusesMissingRequiredValues() {
        // Each builder carries exactly one bad value, so each message must name that value.
        // Between them they cover a null context, an empty clientId, a null pkMod and an empty
        // pkExp.
        refuses(new OpenNetManager.Builder(null, "abc", "010001", "c0ffee"), "context");
        refuses(new OpenNetManager.Builder(context, "", "010001", "c0ffee"), "clientId");
        refuses(new OpenNetManager.Builder(context, "abc", "010001", null), "pkMod");
        refuses(new OpenNetManager.Builder(context, "abc", "", "c0ffee"), "pkExp");
    }

    /**
     * Passes only if init() throws IllegalStateException with the expected message. Any other
     * exception type escapes and fails the test, and a normal return reaches fail().
     */
    private static void refuses(OpenNetManager.Builder builder, String param) {
        try {
            builder.init();
            fail(param + " accepted");
        } catch (IllegalStateException e) {
            assertEquals(param + " param cannot be \"\" or null", e.getMessage());
        }
    }
}
