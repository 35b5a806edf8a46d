/*
 * Groups static helpers for text cache files in app-private storage, a check for mounted external
 * storage, saving a bitmap as a JPEG to the gallery, and an in-memory bitmap LruCache. setCache
 * and getCache write and read a string under the directory getCachePath returns, and
 * cacheIsOutDate compares a cache file's modification time with CACHE_SHORT_TIMEOUT. initMemory
 * builds the LruCache that loadBitmap reads from and fills with scaled resource images. I/O
 * failures in the cache methods are printed and swallowed instead of thrown.
 */
package com.chinaums.storage_utils.localStorage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalStorageUtil {

    public LocalStorageUtil() {
    }

    /**
     * The string is encoded with the platform default charset; since errors are only printed, the
     * caller cannot tell whether the write succeeded.
     */
    public static void setCache(String str, Context mContext,String cacheFileName, int model) {
        FileOutputStream outStream = null;
        // 第二个参数：Context.MODE_PRIVATE 覆盖；Context.MODE_APPEND 追加
        try {
            outStream = mContext.openFileOutput(cacheFileName, model);
            outStream.write(str.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //缓存过期时间
    public static final int CACHE_SHORT_TIMEOUT = 5 * 60 * 1000;

    /**
     * A missing file throws FileNotFoundException, which is caught, so the result is an empty
     * string.
     */
    public static String getCache(Context mContext,String cacheFileName) {
        StringBuffer sb = new StringBuffer();
        byte[] buffer = new byte[1024];
        int len;
        FileInputStream inStream = null;
        try {
            inStream = mContext.openFileInput(cacheFileName);
            // Reads up to 1024 bytes at a time until read returns -1 at end of file.
            while ((len = inStream.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static String getCachePath(Context mContext) {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * 判断缓存是否过期
     */
    private boolean cacheIsOutDate(String cacheFileName,Context mContext){
        // The path resolves to the same file that setCache writes through openFileOutput.
        String cacheAbsolutePath=getCachePath(mContext)+"/"+cacheFileName;
        File cacheFile=new File(cacheAbsolutePath);
        long lastModifyTime=cacheFile.lastModified();
        // A missing file has lastModified 0, so it counts as expired; a file changed 6 minutes ago
        // gives 360000 > 300000, also expired.
        return System.currentTimeMillis()-lastModifyTime>CACHE_SHORT_TIMEOUT;
    }
    /**
     * 判断是否有存储卡
     */
    public static boolean isSDCard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存图片到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // mkdir creates only the final img directory; if that fails, opening the output stream
        // throws and the method returns false.
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp names the file, so two saves in the same millisecond write the
        // same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean isSuccess = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 60 on the 0 to 100 JPEG scale; the result records whether compress
            // succeeded.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // Adds a gallery entry for the file, and the broadcast asks the media scanner to index
            // the file on disk.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // The result reflects only compress, since insertImage and the broadcast failing with
        // IOException already returned false.
        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建一个缓存
     * @return LruCache
     */
    public static LruCache<String, Bitmap> initMemory() {
        // 最大内存（KB）
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大内存的 1/8 来存储图片
        int cacheSize = maxMemory / 8;
        // Both limit and sizeOf are in KB: with maxMemory 256 MB the limit is 262144 / 8 = 32768
        // KB, and a 1000x1000 ARGB_8888 bitmap of 4000000 bytes weighs 3906 KB.
        LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        return lruCache;
    }

    /**
     * 加载图片
     * @param lruCache LruCache
     * @param resID 本地图片 ID
     * @param imageName 键值
     * @param imageView 加载图片的 ImageView 控件
     * @param displayWidth 图片显示宽
     * @param displayHeight 图片显示高
     */
    public static void loadBitmap(Context context, LruCache<String, Bitmap> lruCache, int resID, String imageName, ImageView imageView, int displayWidth, int displayHeight){
        // 这里我们读取一个本地资源图片，并放入 ImageView 上展示
        Bitmap bmp = lruCache.get(imageName);
        // A cache hit is shown directly with no decoding.
        if(bmp != null){
            imageView.setImageBitmap(bmp);
        }else{
            // On a miss the unscaled resource is shown at once as a placeholder.
            imageView.setImageResource(resID);
            bmp = BitmapFactory.decodeResource(context.getResources(), resID);
            // 设置想要的大小
            int newWidth = displayWidth;
            int newHeight = displayHeight;
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // 计算缩放比例
            float scaleWidth = 1.f * newWidth / width;
            // Width and height scale independently, so the aspect ratio is not kept: a 400x200
            // image shown at 100x100 gives 0.25 and 0.5.
            float scaleHeight = 1.f * newHeight / height;
            // 取得想要缩放的 matrix 参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            // The scaled bitmap is only cached, not set on the view; it appears on a later call
            // with the same imageName, and the check keeps an entry stored under that key first.
            if (lruCache.get(imageName) == null){
                lruCache.put(imageName, bmp);
            }
        }
    }
}
