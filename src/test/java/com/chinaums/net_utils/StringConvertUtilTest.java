/*
 * Runs a 3x2 red ARGB bitmap through StringConvertUtil's conversions on Robolectric. It goes to
 * Base64 text and back, to PNG bytes and back, and from bytes to a file that readImgStream reads
 * back. It then checks that null bytes and text that is not Base64 both give a null bitmap.
 */
package com.chinaums.net_utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.chinaums.net_utils.utils.StringConvertUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StringConvertUtilTest {

    @Test
    public void convertsBitmapsBytesAndBase64BothWays() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String base64 = StringConvertUtil.bitmapToString(bitmap);
        Bitmap back = StringConvertUtil.stringToBitmap(base64);
        assertEquals(3, back.getWidth());
        // Pixel (2,1) is the bottom-right corner, so this proves the colour survives decoding out
        // to the last pixel.
        assertEquals(Color.RED, back.getPixel(2, 1));

        byte[] png = StringConvertUtil.bitmapToByte(bitmap);
        // The text form must equal byteToString of the PNG bytes, so bitmapToString yields the
        // Base64 of the same compressed bytes that bitmapToByte gives.
        assertEquals(base64, StringConvertUtil.byteToString(png));
        assertEquals(2, StringConvertUtil.byteToBitmap(png).getHeight());
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), png);
        assertArrayEquals(png, StringConvertUtil.readImgStream(file.getPath()));

        assertNull(StringConvertUtil.byteToBitmap(null));
        // '%' is outside the Base64 alphabet, so decoding cannot succeed; stringToBitmap reports
        // this as null rather than letting an exception reach the test.
        assertNull(StringConvertUtil.stringToBitmap("%%%"));
    }
}
