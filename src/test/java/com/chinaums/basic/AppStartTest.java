/*
 * Robolectric smoke tests that start the app and open each entry screen through Screens. A test
 * opens a screen, sometimes clicks a button on it, and then follows the started intent with
 * Screens.next. Screens.next takes the intent that the given activity last started, so each click
 * must come before the next call that reads its result.
 */
package com.chinaums.basic;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.chinaums.basic.miniAppDemo.MiniAppActivity;
import com.chinaums.basic.miniAppDemo.SplashActivity;
import com.chinaums.basic.netDemo.NetActivity;
import com.chinaums.basic.storageDemo.StorageActivity;
import com.chinaums.basic.uiDemo.UiDemoActivity;
import com.chinaums.basic.uiFaceDemo.UIFaceActivity;
import com.chinaums.basic.uiFaceDemo.old.OldUIActivity;
import com.chinaums.basic.uiFaceDemo.tab.TabUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start command: creates MyApplication, opens each entry screen, prints its texts and writes target/screens/*.png. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Both checks must pass: Robolectric must have built MyApplication as the application, and
     * getAppContext must return that same instance.
     */
    @Test
    public void applicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MyApplication.getAppContext());
    }

    @Test
    public void uiFaceOpensBothStyles() throws Exception {
        UIFaceActivity face = Screens.open(UIFaceActivity.class);
        // Both buttons are clicked on the same face screen; each Screens.next consumes one started
        // intent, so the second click's intent is read only after the first one has been taken.
        face.findViewById(R.id.btn_old).performClick();
        assertTrue(Screens.next(face) instanceof OldUIActivity);
        face.findViewById(R.id.btn_tab).performClick();
        Activity tab = Screens.next(face);
        assertTrue(tab instanceof TabUIActivity);
        // The tab screen's texts must include 首页, so its content was inflated and is visible.
        assertTrue(Screens.texts(tab.getWindow().getDecorView()).contains("首页"));
    }

    @Test
    public void uiDemoOpensItsFourScreens() throws Exception {
        UiDemoActivity demo = Screens.open(UiDemoActivity.class);
        // No explicit assertion is needed: if a click started nothing, Screens.next gets a null
        // intent and throws, which fails the test.
        for (int id : new int[]{R.id.skip_next_page, R.id.skip_next_page_1, R.id.skip_next_page_2, R.id.skip_next_page_3}) {
            demo.findViewById(id).performClick();
            Screens.next(demo);
        }
    }

    @Test
    public void netDemoOpens() {
        // A count above one needs at least two visible TextViews with non-empty text.
        assertTrue(Screens.texts(Screens.open(NetActivity.class).getWindow().getDecorView()).size() > 1);
    }

    @Test
    public void storageDemoOpens() {
        assertTrue(Screens.texts(Screens.open(StorageActivity.class).getWindow().getDecorView()).size() > 1);
    }

    @Test
    public void miniAppDemoOpens() {
        assertTrue(Screens.texts(Screens.open(MiniAppActivity.class).getWindow().getDecorView()).size() > 1);
    }

    @Test
    public void splashOpensItsMiniApp() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class);
        // The splash screen starts its mini app after a delay; idling the main looper for 3 s runs
        // that delayed work before the appid and the started intent are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("__UNI__9333DF0", MyApplication.uniMP.getAppid());
        Screens.next(splash);
    }
}
