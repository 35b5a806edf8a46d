/*
 * Drives DialogUtil's dialogs on a Robolectric AppCompatActivity by reading each dialog's texts
 * and clicking views found by their text. The main looper is idled after each step so that posted
 * shows, dismisses and callbacks have run. It covers one-, two- and three-button alerts, the
 * single loading dialog and its cancel rules (including calls from a worker thread), and the menu,
 * input and bottom-sheet dialogs. It also checks the display and status-bar helpers. cancelLoading
 * in @After clears the shared loading slot, so one test's loading dialog cannot block the next.
 */
package com.chinaums.ui_utils;

import android.app.*;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.Screens;
import com.chinaums.ui_utils.dialog.*;
import com.chinaums.ui_utils.helper.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static com.chinaums.basic.Screens.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    /**
     * Collects what callbacks report, in order, so one assertion checks both that each callback
     * fired and the order they fired in.
     */
    private final List<String> log = new ArrayList<>();
    private Activity a;

    @Before
    public void open() {
        a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void close() {
        DialogUtil.cancelLoading();
    }

    /**
     * Idles the main looper first, so that a dialog shown through a posted step is counted as the
     * latest one.
     */
    private Dialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Assertions compare this list's toString, so the order Screens.texts returns is part of each
     * expectation.
     */
    private static List<String> texts(Dialog d) {
        return Screens.texts(d.getWindow().getDecorView());
    }

    /**
     * Idling after the click lets the click's posted dismiss and listener run before the next
     * assertion.
     */
    private void tap(Dialog d, String text) {
        find(d.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultDialogWithOneTwoThreeButtons() {
        DialogUtil.showDialog(a, "测试1", "使用单个按钮");
        Dialog one = latest();
        assertEquals("[测试1, 使用单个按钮, 确定]", texts(one).toString());
        one.onBackPressed(); // not cancelable by the back key
        assertTrue(one.isShowing());
        // The default button closes the dialog even though no listener was given for it.
        tap(one, "确定");
        assertFalse(one.isShowing());

        // Arguments alternate a button's text with its action; 取消's action runs and the dialog
        // closes.
        DialogUtil.showDialog(a, "测试2", "使用两个按钮", "确定", null, "取消", () -> log.add("cancel"));
        Dialog two = latest();
        assertEquals("[测试2, 使用两个按钮, 确定, 取消]", texts(two).toString());
        tap(two, "取消");
        assertEquals("[cancel]", log.toString());
        assertFalse(two.isShowing());

        // A null title adds no title view, so the first text listed is the message.
        DialogUtil.showDialog(a, null, "使用三个按钮", "确定", null, "取消", null, "第三个", () -> log.add("third"));
        Dialog three = latest();
        assertEquals("[使用三个按钮, 确定, 取消, 第三个]", texts(three).toString());
        tap(three, "第三个");
        assertEquals("[cancel, third]", log.toString());
    }

    @Test
    public void loadingShowsOnceAndCancelsByRule() {
        DialogUtil.showLoading(a, "正在加载", true);
        Dialog first = latest();
        assertTrue(texts(first).contains("正在加载"));
        DialogUtil.showLoading(a, "第二个", false); // ignored while one exists
        assertSame(first, latest());
        first.onBackPressed(); // canCancel: the back key closes it and frees the slot
        assertFalse(first.isShowing());
        // Idles so the dismiss callback that empties the loading slot has run before the next
        // showLoading.
        shadowOf(Looper.getMainLooper()).idle();

        DialogUtil.showLoading(a, "不可取消", false);
        Dialog second = latest();
        assertNotSame(first, second);
        second.onBackPressed();
        assertTrue(second.isShowing());
        DialogUtil.cancelLoading();
        assertFalse(second.isShowing());

        a.finish();
        DialogUtil.showLoading(a, "结束后", false); // a finishing screen shows nothing
        // latest() still returns the earlier dialog, which shows that no new dialog was created.
        assertSame(second, latest());
    }

    /**
     * Runs work on a new thread and waits for it, so the calls come from off the main thread but
     * have all finished before the test idles the looper.
     */
    private void inBackground(Runnable work) throws InterruptedException {
        Thread worker = new Thread(work);
        worker.start();
        worker.join();
    }

    @Test
    public void loadingFromAWorkerShowsOneDialogAndACancelBeforeItShowsHolds() throws Exception {
        inBackground(() -> {
            DialogUtil.showLoading(a, "一", false);
            DialogUtil.showLoading(a, "二", false);
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Only one dialog has been shown although two showLoading calls were queued from the
        // worker; the second is dropped.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        DialogUtil.cancelLoading();
        assertFalse(latest().isShowing());

        inBackground(() -> {
            DialogUtil.showLoading(a, "三", false);
            DialogUtil.cancelLoading();
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The list of shown dialogs still holds only the first dialog, so a cancel issued before
        // the queued show ran kept 三 from ever appearing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loadingShownRightAfterACancelCanBeCancelled() {
        DialogUtil.showLoading(a, "一", false);
        DialogUtil.cancelLoading();
        DialogUtil.showLoading(a, "二", false);
        Dialog second = latest(); // the first one's dismiss callback runs here
        assertTrue(second.isShowing());
        DialogUtil.cancelLoading();
        assertFalse(second.isShowing());
    }

    @Test
    public void cancelListenerGivenToTheDialogHearsTheCancel() {
        // Arguments are the activity, a cancelable flag and a cancel listener. The subclass gives
        // a title but no content or buttons, so only the cancel path is exercised.
        BaseDialog dialog = new BaseDialog(a, true, d -> log.add("cancelled")) {
            public String getTitle() { return "标题"; }
            public android.view.View getShowContent() { return null; }
            public BtnItem getLeftBtn() { return null; }
            public BtnItem getCenterBtn() { return null; }
            public BtnItem getRightBtn() { return null; }
            public boolean isCanCancel() { return true; }
        };
        dialog.show();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancelled]", log.toString());
    }

    @Test
    public void menuReportsTappedRow() {
        // The listener gets the zero-based index of the tapped row, so item2 reports 1.
        DialogUtil.showMenuDialog(a, new String[]{"item1", "item2", "item3"}, R.style.MenuDialog,
                (dialog, i) -> log.add("row " + i));
        tap(latest(), "item2");
        assertEquals("[row 1]", log.toString());
    }

    @Test
    public void inputDialogEmptyAndNonEmptyText() {
        DialogUtil.showEditTextDialog(a, "标题", "在此输入您的昵称", 1,
                (d, i) -> log.add("ok " + i), (d, i) -> log.add("empty " + i));
        Dialog d = latest();
        // With the field empty, 确定 calls the second listener with 1 and keeps the dialog open.
        // After text is entered, it calls the first listener with 0 and closes the dialog.
        tap(d, "确定");
        assertTrue(d.isShowing());
        ((EditText) d.getWindow().getDecorView().findFocus()).setText("Kali");
        tap(d, "确定");
        assertEquals("[empty 1, ok 0]", log.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void bottomListAndGridReportTappedItem() {
        // Tapping Item1 reports position 1 and also closes the sheet.
        DialogUtil.showBottomSheetList(a, true, true, true, "测试标题", new String[]{"Item0", "Item1"}, false,
                (dialog, view, position, tag) -> log.add("list " + position));
        Dialog list = latest();
        assertTrue(texts(list).contains("测试标题"));
        tap(list, "Item1");
        assertFalse(list.isShowing());
        // GridItem's third argument is the tag the click listener reads from the tapped view, so
        // the save item reports "save".
        GridItem[] grid = {new GridItem(R.drawable.icon_tabbar_lab, "分享到微信", 0, 0),
                new GridItem(R.drawable.icon_tabbar_lab, "保存到本地", "save", 1)};
        DialogUtil.showBottomGridList(a, true, grid, (dialog, view) -> log.add("grid " + view.getTag()));
        Dialog sheet = latest();
        tap(sheet, "保存到本地");
        assertEquals("[list 1, grid save]", log.toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void displayAndStatusBarHelpers() {
        float density = a.getResources().getDisplayMetrics().density;
        // dp2px must round to nearest by adding 0.5 and truncating: 10 dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, which gives 26 px.
        assertEquals((int) (10 * density + 0.5f), UmsDisplayHelper.dp2px(a, 10));
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, UmsDisplayHelper.getScreenWidth(a));
        assertFalse(UmsStatusBarHelper.getInstance().isFullScreen(a));
        // isFullScreen is false on a fresh activity and true after setFullScreen, and the status
        // bar height still reads positive in full screen.
        UmsDisplayHelper.setFullScreen(a);
        assertTrue(UmsStatusBarHelper.getInstance().isFullScreen(a));
        assertTrue(UmsStatusBarHelper.getInstance().getStatusBarHeight(a) > 0);
    }
}
