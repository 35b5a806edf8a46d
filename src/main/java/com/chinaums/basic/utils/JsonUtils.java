/*
 * Moves JSON text between storage and memory. Both loaders use read, which collects the whole
 * stream and decodes it as UTF-8. On an IOException they print the trace and return null.
 * saveJsonFile replaces the file's contents and only prints a failure. modifyJson is a
 * read-parse-write cycle over one file name, built on loadJsonFromFile and saveJsonFile.
 */
package com.chinaums.basic.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * JSON text from assets and from the app's files directory; modifyJson rewrites the version of the
 * matching entries of a list file.
 */
public class JsonUtils {

    public static String loadJsonFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String loadJsonFromFile(Context context, String fileName) {
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveJsonFile(Context context, String fileName, String json) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Sets "bizVer" to version in each entry of the list file whose key equals value. */
    public static void modifyJson(Context context, String fileName, String key, String value, int version) {
        String json = loadJsonFromFile(context, fileName);
        // A missing or unreadable file leaves nothing to change, so nothing is written back.
        if (json == null) {
            return;
        }
        JSONArray list = JSON.parseArray(json);
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            // value is the receiver of equals, so an entry without key, whose getString is null,
            // fails the match instead of throwing.
            if (value.equals(item.getString(key))) {
                item.put("bizVer", version);
            }
        }
        // The whole array is serialized again, so entries that did not match are written back
        // unchanged.
        saveJsonFile(context, fileName, list.toJSONString());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops at the first non-positive count, which is -1 at end of stream. Each chunk
        // is appended for its n bytes only, so stale bytes left in the buffer are never copied.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
