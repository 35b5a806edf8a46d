/*
 * Turns each base64 string into a JPEG file in the cache, then opens PictureSelector's preview
 * over those files and draws them with PicPicker.IMAGE_ENGINE. The setters only store values, and
 * start reads them.
 */
package com.chinaums.common.component.picture;

import android.app.Activity;

import com.chinaums.encrypt_utils.CommonUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of pictures through PictureSelector, opened at the given position. BASE64_PIC
 * data are base64 images, with or without a "data:image/...;base64," prefix.
 */
public class PicPreview {

    public enum Type {
        BASE64_PIC
    }

    private final Activity activity;
    private Type type = Type.BASE64_PIC;
    private List<String> data = new ArrayList<>();
    private int position;

    private PicPreview(Activity activity) {
        this.activity = activity;
    }

    public static PicPreview create(Activity activity) {
        return new PicPreview(activity);
    }

    public PicPreview setType(Type type) {
        this.type = type;
        return this;
    }

    public PicPreview setData(List<String> data) {
        this.data = data;
        return this;
    }

    public PicPreview setPosition(int position) {
        this.position = position;
        return this;
    }

    public void start() {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String pic = data.get(i);
            // Files are named by index, so each start overwrites the files an earlier call wrote
            // for the same positions.
            File file = new File(activity.getCacheDir(), "preview_" + i + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                // Without a comma, indexOf gives -1 and substring(0) keeps the whole string. With
                // a data-URI prefix, only the text after the first comma is decoded.
                os.write(CommonUtil.base64Decode(pic.substring(pic.indexOf(',') + 1)));
            } catch (IOException e) {
                // A picture that can't be written is skipped, which moves every later picture down
                // one place relative to position.
                continue;
            }
            medias.add(LocalMedia.generateLocalMedia(file.getAbsolutePath(), "image/jpeg"));
        }
        PictureSelector.create(activity).openPreview().setImageEngine(PicPicker.IMAGE_ENGINE)
                .startActivityPreview(position, false, medias);
    }
}
