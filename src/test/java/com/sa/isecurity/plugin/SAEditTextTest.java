package com.sa.isecurity.plugin;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;

import com.chinaums.basic.R;
import com.chinaums.basic.Screens;
import com.chinaums.basic.uiDemo.activity.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SAEditTextTest {
    private GLSurfaceView kbdView;

    /** Taps the key at column col, row row of the stand-in's 4x3 pad (1-9, delete, 0, done). */
    private void tap(int col, int row) {
        float x = kbdView.getWidth() * (col * 2 + 1) / 6f, y = kbdView.getHeight() * (row * 2 + 1) / 8f;
        kbdView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        kbdView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void sixDigitsThroughKeyboardReachEditText() throws Exception {
        SecurityActivity security = Screens.open(SecurityActivity.class);
        SAEditText edit = security.findViewById(R.id.sae_pwd);
        edit.performClick();
        SAKbdActivity kbd = (SAKbdActivity) Screens.next(security);
        // a translucent overlay: the masked field stays in sight behind the keys
        assertTrue(kbd.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        kbdView = (GLSurfaceView) field(kbd, "kbdView");
        // What the GL thread does once the keyboard surface exists.
        ((GLSurfaceView.Renderer) field(kbd, "kbdRenderer")).onSurfaceChanged(null, kbdView.getWidth(), kbdView.getHeight());

        for (int i = 0; i < 5; i++) tap(i % 3, i / 3);
        assertEquals("*****", edit.getText().toString());
        tap(2, 3); // done before the min length of 6: ignored, the keyboard stays
        assertFalse(kbd.isFinishing());
        tap(0, 3); // delete
        assertEquals("****", edit.getText().toString());
        for (int i = 0; i < 3; i++) tap(1, 3); // the third 0 is past the max length of 6
        assertEquals("******", edit.getText().toString());
        tap(2, 3);
        assertTrue(kbd.isFinishing());
        assertEquals("******", edit.getText().toString());
    }
}
