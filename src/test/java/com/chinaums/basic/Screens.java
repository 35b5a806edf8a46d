/*
 * Test helper for the Robolectric tests. open builds an activity through its full setup, and next
 * builds the activity named by the last intent another one started; both hand the result to show.
 * show renders the decor view into target/screens/<SimpleName>.png. texts and find only walk the
 * view tree and change nothing. All methods are static and run on the test thread.
 */
package com.chinaums.basic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens screens as the app does, prints their visible texts and writes a PNG of each. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, postCreate, resume and visible, so the window's views exist
        // before show reads them.
        return show(Robolectric.buildActivity(type).setup().get());
    }

    /** Opens the activity that the given one last started. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // if nothing was started the intent is null and the next line throws.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so an intent with no component fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The started intent is handed to the built activity, so its extras and data reach
        // getIntent().
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    public static <T extends Activity> T show(T activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts);
        try {
            // A view that was never laid out reports 0 width or height; the floor of 1 keeps
            // createBitmap from rejecting a zero size and gives a 1x1 image instead.
            int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // The file is named by simple class name, so opening the same activity twice
            // overwrites its earlier image.
            try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // Checked IO errors are rethrown unchecked, so open and show need no throws clause.
            throw new RuntimeException(e);
        }
        return activity;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The view showing the text, or its nearest clickable parent. */
    public static View find(View view, String text) {
        // The whole text must match, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        // The loop condition also checks for a ViewGroup, so a leaf that does not match falls
        // through to null. Children are searched depth-first in index order, and the first match
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole subtree, so a visible child of an invisible or gone
        // parent is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Texts are added in depth-first order, each parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
