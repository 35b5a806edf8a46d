/*
 * Exercises the uiDemo screens: the progress bar and the buttons that open other screens, two
 * pull-to-refresh lists, and the dialogs and bottom sheets. Robolectric neither lets time pass nor
 * draws on its own, so the helpers move the screens along. run advances the main looper clock,
 * drag sends a made-up touch gesture and then redraws the root view while time passes, and
 * waitForProgress draws the bar until it reaches a value. click finds a view by its text and
 * clicks it, and dialog returns the window of the latest dialog, so each dialog check refers to
 * the dialog that was opened just before it.
 */
package com.chinaums.basic.uiDemo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinaums.basic.R;
import com.chinaums.basic.Screens;
import com.chinaums.basic.uiDemo.activity.BottomSheetListActivity;
import com.chinaums.basic.uiDemo.activity.CommonPullActivity;
import com.chinaums.basic.uiDemo.activity.SecurityActivity;
import com.chinaums.basic.uiDemo.activity.SwipePullActivity;
import com.chinaums.basic.uiDemo.activity.UmsDialogActivity;
import com.chinaums.ui_utils.common.UmsProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiDemoTest {
    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the view showing text, or its nearest clickable parent. */
    private static boolean click(View view, String text) {
        // Returns false instead of throwing when no view shows the text, so the caller's
        // assertTrue reports the missing view.
        View found = Screens.find(view, text);
        if (found == null) return false;
        found.performClick();
        run(500);
        return true;
    }

    private static View dialog() {
        // Asserting that the dialog is showing keeps a test from reading one that has already
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Sends one down event at x0,y0, then 20 moves 20 ms apart that reach x0+dx,y0+dy, then an up
     * at 420 ms. With dy 300, for example, each move adds 15 pixels.
     */
    private static void drag(View v, float x0, float y0, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + dx * i / 20, y0 + dy * i / 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
        // The canvas is sized to the view so that drawing covers the whole view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten rounds of drawing plus 500 ms each give the animations five seconds of looper time.
        for (int i = 0; i < 10; i++) {
            v.getRootView().draw(canvas); // runs the pull layout's and swipe's scroll animations
            run(500);
        }
    }

    /**
     * Stops as soon as the progress equals value, or after 100 rounds of a 50 ms sleep, 20 ms of
     * looper time and a draw.
     */
    private static void waitForProgress(UmsProgressBar bar, int value) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && bar.getProgress() != value; i++) {
            Thread.sleep(50);
            run(20);
            bar.draw(canvas); // the bar moves on while it draws
        }
        // The generator is fed the bar's current progress, so this also fails when the bar never
        // reached value; 100 must give "100%".
        assertEquals(value + "%", bar.getQMUIProgressBarTextGenerator().generateText(bar, bar.getProgress(), bar.getMaxValue()));
    }

    @Test
    public void progressRunsAndResetsAndButtonsOpenScreens() throws Exception {
        UiDemoActivity demo = Screens.open(UiDemoActivity.class);
        UmsProgressBar bar = demo.findViewById(R.id.circleProgressBar);
        demo.findViewById(R.id.startBtn).performClick();
        // Start runs the bar up to 100, and back then brings it down to 0.
        waitForProgress(bar, 100);
        demo.findViewById(R.id.backBtn).performClick();
        waitForProgress(bar, 0);
        // Parallel arrays: the button at each index must open the screen class at the same index.
        int[] ids = {R.id.skip_next_page, R.id.skip_next_page_1, R.id.skip_next_page_2, R.id.skip_next_page_3};
        Class<?>[] screens = {CommonPullActivity.class, SwipePullActivity.class, SecurityActivity.class, UmsDialogActivity.class};
        for (int i = 0; i < ids.length; i++) {
            demo.findViewById(ids[i]).performClick();
            assertEquals(screens[i], Screens.next(demo).getClass());
        }
    }

    @Test
    public void commonPullPrependsAppendsRemovesAndToasts() {
        CommonPullActivity pull = Screens.open(CommonPullActivity.class);
        RecyclerView list = pull.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(20, adapter.getItemCount());
        // Pulling down 300 pixels from near the top refreshes the list, which adds 10 items at the
        // front, so there are 30 and the first reads onRefreshData-.
        drag(list, list.getWidth() / 2f, 20, 0, 300);
        assertEquals(30, adapter.getItemCount());
        assertTrue(text(list, 0).startsWith("onRefreshData-"));
        // Scrolling to position 29, the last of 30, lets the upward drag from the bottom load 10
        // more, giving 40.
        list.scrollToPosition(29);
        run(100);
        drag(list, list.getWidth() / 2f, list.getHeight() - 20, 0, -300);
        assertEquals(40, adapter.getItemCount());
        list.scrollToPosition(0);
        run(100);
        String first = text(list, 0);
        // A drag across nearly the full width of the first row swipes it away, which leaves 39
        // items and a different first row.
        drag(list, 10, 10, list.getWidth() - 20, 0);
        assertEquals(39, adapter.getItemCount());
        assertFalse(first.equals(text(list, 0)));
        // After scrolling to the top, child 1 is the row at adapter position 1, which the toast
        // reports.
        list.getChildAt(1).performClick();
        assertEquals("click position=1", ShadowToast.getTextOfLatestToast());
    }

    private static String text(RecyclerView list, int pos) {
        // The view holder is null for positions that are not laid out, so the tests scroll before
        // reading rows away from the top.
        return ((TextView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void swipePullRefreshesFromLeftAndRight() {
        SwipePullActivity pull = Screens.open(SwipePullActivity.class);
        RecyclerView list = pull.findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        // This list refreshes sideways: a drag to the right from the left edge adds 10 at the
        // front, and a drag to the left from the right edge, once scrolled to the end, adds 10
        // more.
        drag(list, 20, list.getHeight() / 2f, 300, 0);
        assertEquals(30, list.getAdapter().getItemCount());
        assertTrue(text(list, 0).startsWith("onRefreshData-"));
        list.scrollToPosition(29);
        run(100);
        drag(list, list.getWidth() - 20, list.getHeight() / 2f, -300, 0);
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void dialogButtons() throws Exception {
        UmsDialogActivity demo = Screens.open(UmsDialogActivity.class);
        demo.findViewById(R.id.dialog_test_one).performClick();
        assertTrue(click(dialog(), "确定"));
        // The first dialog closes when its confirm button is clicked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        demo.findViewById(R.id.dialog_test_two).performClick();
        assertTrue(click(dialog(), "取消"));
        assertEquals("你点击了取消", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.dialog_test_three).performClick();
        assertTrue(click(dialog(), "第三个"));
        demo.findViewById(R.id.dialog_test_loading).performClick();
        // The loading dialog gets 100 ms before its text is checked, and it is dismissed by hand
        // because it has no button to click.
        run(100);
        assertTrue(Screens.texts(dialog()).contains("正在加载"));
        ShadowDialog.getLatestDialog().dismiss();
        demo.findViewById(R.id.dialog_test_menu).performClick();
        assertTrue(click(dialog(), "item2"));
        assertEquals("你选择了 item2", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.dialog_test_input).performClick();
        View input = dialog();
        assertTrue(click(input, "确定"));
        assertEquals("取消", ShadowToast.getTextOfLatestToast()); // empty: stays open
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) input.findFocus()).setText("Kali");
        assertTrue(click(input, "确定"));
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        demo.findViewById(R.id.dialog_test_bottom).performClick();
        assertEquals(BottomSheetListActivity.class, Screens.next(demo).getClass());
    }

    @Test
    public void bottomSheets() {
        Activity sheets = Screens.open(BottomSheetListActivity.class);
        // Each of these five sheet styles must toast "Item 2" when Item2 is tapped and then close.
        int[] ids = {R.id.dialog_test_simple, R.id.dialog_test_icon, R.id.dialog_test_title, R.id.dialog_test_cancel, R.id.dialog_test_drag};
        for (int id : ids) {
            sheets.findViewById(id).performClick();
            run(500);
            assertTrue(click(dialog(), "Item2"));
            assertEquals("Item 2", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        sheets.findViewById(R.id.dialog_test_list).performClick();
        run(500);
        assertTrue(click(dialog(), "Item0"));
        // In the list sheet, the row labelled Item0 gives the toast "Item 1".
        assertEquals("Item 1", ShadowToast.getTextOfLatestToast());
        sheets.findViewById(R.id.dialog_test_grid).performClick();
        run(500);
        assertTrue(click(dialog(), "保存到本地"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
