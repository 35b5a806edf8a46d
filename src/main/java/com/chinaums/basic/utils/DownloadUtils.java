/*
 * Streams the body of an HTTP GET into a file on OkHttp's callback thread. The listener's methods
 * also run on that thread, so any UI work in them must be posted to the main thread. A network
 * failure, a non-2xx status or a write error ends in onFailure, with the partial file deleted.
 * Otherwise onSuccess gets the complete file.
 */
package com.chinaums.basic.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on OkHttp's worker thread, reporting progress, then success or failure.
 */
public class DownloadUtils {
    /**
     * One client is shared by all downloads, so its connection pool and dispatcher are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface DownloadProgressListener {
        void onProgress(long bytesRead, long totalBytes);

        void onSuccess(File downloadedFile);

        void onFailure(IOException e);
    }

    public static void downloadFile(String url, String filePath, DownloadProgressListener listener) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(filePath);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Thrown inside the try, so the catch below deletes the file and reports
                        // the error. For example, a 404 reports "HTTP 404 for " followed by the
                        // URL.
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    long read = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            // contentLength is -1 when the server sends no length, so progress is
                            // reported only when the total is known.
                            if (total > 0) {
                                listener.onProgress(read, total);
                            }
                        }
                    }
                } catch (IOException e) {
                    // This runs for a bad status before the file is opened, as well as for a
                    // failed read or write, so the file may not exist yet.
                    file.delete();
                    listener.onFailure(e);
                    return;
                }
                // Runs after both try-with-resources blocks have closed, so the file is flushed
                // and closed before the listener sees it.
                listener.onSuccess(file);
            }
        });
    }
}
