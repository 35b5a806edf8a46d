/*
 * Converts between Base64 text, raw bytes and Android Bitmaps, and reads a file's bytes. Both
 * directions use Base64.DEFAULT, so bitmapToString chains bitmapToByte (PNG) with Base64 encoding,
 * and stringToBitmap reverses that chain.
 */
package com.chinaums.net_utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * -------------------------------------------------
 *             String转换util
 * -------------------------------------------------
 */
public class StringConvertUtil {
    /**
     * 解码成bitmap
     *
     * @param imgBase64 待解码的String
     * @return Bitmap
     */
    public static Bitmap stringToBitmap(String imgBase64) {
        // Null input, invalid Base64, or bytes that are not an image all end with null here;
        // thrown errors are printed, not rethrown.
        Bitmap bit = null;
        try {
            byte[] buffer = Base64.decode(imgBase64, Base64.DEFAULT);
            bit = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bit;
    }

    /**
     * 字节转换图片
     *
     * @param bitmapArray 图片字节
     * @return Bitmap, bitmapArray为null时返回null
     */
    public static Bitmap byteToBitmap(byte[] bitmapArray) {
        Bitmap bitmap;
        if (bitmapArray != null) {
            // decodeByteArray itself returns null when the bytes are not a decodable image, so a
            // non-null array can still give null.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 编码成string
     *
     * @param bitmap 待编码bitmap
     * @return String
     */
    public static String bitmapToString(Bitmap bitmap) {
        // Base64.DEFAULT wraps long output across lines, which the DEFAULT decode in
        // stringToBitmap accepts.
        return Base64.encodeToString(bitmapToByte(bitmap), Base64.DEFAULT);
    }

    /**
     * byte转string
     *
     * @param resStream 待编码字节
     * @return String
     */
    public static String byteToString(byte[] resStream) {
        return Base64.encodeToString(resStream, Base64.DEFAULT);
    }

    /**
     * bitmap转PNG字节
     *
     * @param bitmap 待转换bitmap
     * @return byte[]
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output; a null bitmap
        // throws here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();

    }

    /**
     * 本地读取图片
     *
     * @param imgPath 图片路径
     * @return byte[]
     */
    public static byte[] readImgStream(String imgPath) throws Exception {
        FileInputStream inStream = new FileInputStream(imgPath);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1 at end of file; a missing path makes
        // FileInputStream throw.
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }
}
