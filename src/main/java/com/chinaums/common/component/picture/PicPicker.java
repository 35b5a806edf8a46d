/*
 * Builds a PictureSelector request from the values set through the chained setters, choosing the
 * camera or the gallery by mode. Both paths copy files into the app sandbox through SANDBOX_ENGINE
 * and add COMPRESS_ENGINE when compression is on. Only the gallery uses maxNum and IMAGE_ENGINE.
 * The result callback in start rewrites each item's path before calling the listener. decode is
 * the bitmap reader shared by the image and compress engines and by PicPreview.
 */
package com.chinaums.common.component.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the album or the camera through PictureSelector. The listener gets the chosen
 * pictures with getPath() naming a readable file (the compressed copy when isCompress).
 */
public class PicPicker {

    /**
     * Values for mode; any value other than CAMERA opens the gallery.
     */
    public static class Mode {
        public static final int ALBUM = 0;
        public static final int CAMERA = 1;
    }

    public interface Listener {
        void onResult(List<LocalMedia> resultList);
    }

    /** Decodes local files and content Uris into the ImageView, scaled down for the grid. */
    static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Full views decode at sample size 1, the image's own size. A file that can't be
            // opened gives a null bitmap, which leaves the view empty.
            imageView.setImageBitmap(decode(context, url, 1));
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // maxWidth and maxHeight are not consulted; the picture is decoded at full size, as in
            // the three-argument variant.
            imageView.setImageBitmap(decode(context, url, 1));
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            // Covers and grid cells use sample size 4, a quarter of each side: a 4000x3000 photo
            // becomes 1000x750.
            imageView.setImageBitmap(decode(context, url, 4));
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            imageView.setImageBitmap(decode(context, url, 4));
        }

        // Each load decodes at once, so there are no queued requests to pause or resume.
        @Override
        public void pauseRequests(Context context) {
        }

        @Override
        public void resumeRequests(Context context) {
        }
    };

    /** Writes each picture as a JPEG at quality 60 into the cache; the key is the picture's path. */
    private static final CompressFileEngine COMPRESS_ENGINE = (context, source, call) -> {
        // Every source gets its own callback, carrying either the output file or null under the
        // same key.
        for (Uri uri : source) {
            // Content Uris are kept whole for the ContentResolver, while file Uris are reduced to
            // their path so that decode opens them as files.
            String key = PictureMimeType.isContent(uri.toString()) ? uri.toString() : uri.getPath();
            Bitmap bitmap = decode(context, key, 1);
            // nanoTime makes the output names differ between pictures of one batch.
            File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                // An unreadable source decodes to null, and the exception from compress lands in
                // the catch, which reports null for that key.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                call.onCallback(key, out.getAbsolutePath());
            } catch (Exception e) {
                call.onCallback(key, null);
            }
        }
    };

    /**
     * Copies the source into app-private storage with the library's helper and reports the copy's
     * path under the original path.
     */
    private static final UriToFileTransformEngine SANDBOX_ENGINE = (context, srcPath, mimeType, call) ->
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType));

    private final Activity activity;
    private int mode = Mode.ALBUM;
    private int maxNum = 1;
    private boolean compress;
    private Listener listener;

    private PicPicker(Activity activity) {
        this.activity = activity;
    }

    public static PicPicker create(Activity activity) {
        return new PicPicker(activity);
    }

    public PicPicker mode(int mode) {
        this.mode = mode;
        return this;
    }

    public PicPicker maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public PicPicker isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PicPicker listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        OnResultCallbackListener<LocalMedia> result = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> list) {
                for (LocalMedia media : list) {
                    // The path is overwritten in place, so the LocalMedia objects the listener
                    // receives no longer carry the original path.
                    media.setPath(media.getAvailablePath());
                }
                listener.onResult(list);
            }

            // Cancelling is ignored, so the listener hears only about completed selections.
            @Override
            public void onCancel() {
            }
        };
        PictureSelector selector = PictureSelector.create(activity);
        if (mode == Mode.CAMERA) {
            PictureSelectionCameraModel camera = selector.openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(SANDBOX_ENGINE);
            if (compress) {
                camera.setCompressEngine(COMPRESS_ENGINE);
            }
            camera.forResult(result);
        } else {
            PictureSelectionModel album = selector.openGallery(SelectMimeType.ofImage())
                    .setImageEngine(IMAGE_ENGINE).setMaxSelectNum(maxNum).setSandboxFileEngine(SANDBOX_ENGINE);
            if (compress) {
                album.setCompressEngine(COMPRESS_ENGINE);
            }
            album.forResult(result);
        }
    }

    /**
     * Picks the stream by the url's form: content strings go through the ContentResolver, and
     * anything else is opened as a file path. inSampleSize n shrinks each side by n. Any failure,
     * such as a missing file, returns null instead of throwing.
     */
    static Bitmap decode(Context context, String url, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = PictureMimeType.isContent(url)
                ? context.getContentResolver().openInputStream(Uri.parse(url)) : new FileInputStream(url)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
