package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;

import io.dcloud.feature.sdk.Interface.IDCUniMPOnCapsuleCloseButtontCallBack;
import io.dcloud.feature.sdk.Interface.IMenuButtonClickCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the uni mini-app runtime (DCloud uni-MP SDK), a host program that can't be had: a
 * plain replacement that runs no mini-app code. openUniMP opens a plain host screen
 * ({@link DCUniMPActivity}) for an app id whose package is released into the run path
 * (files/apps/&lt;appid&gt;/www/manifest.json) or bundled (its manifest as assets/apps/&lt;appid&gt;.json);
 * releaseWgtToRunPath unzips a .wgt there. Not the real library.
 */
public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    Context context;
    DCSDKInitConfig config = new DCSDKInitConfig();
    IDCUniMPOnCapsuleCloseButtontCallBack closeCallBack;
    IMenuButtonClickCallBack menuCallBack;
    final Map<String, UniMP> apps = new HashMap<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void setCapsuleCloseButtonClickCallBack(IDCUniMPOnCapsuleCloseButtontCallBack callBack) {
        closeCallBack = callBack;
    }

    public void setDefMenuButtonClickCallBack(IMenuButtonClickCallBack callBack) {
        menuCallBack = callBack;
    }

    File runPath(String appid) {
        return new File(context.getFilesDir(), "apps/" + appid + "/www");
    }

    /** Opens (or brings to front) the host screen of the app; throws when the app has no package. */
    public IUniMP openUniMP(Context context, String appid) throws Exception {
        if (appid == null || manifest(appid) == null) {
            throw new Exception("no released or bundled package for mini app " + appid);
        }
        UniMP uniMP = apps.get(appid);
        if (uniMP == null) {
            uniMP = new UniMP(appid);
            apps.put(appid, uniMP);
        }
        uniMP.running = true;
        context.startActivity(new Intent(context, DCUniMPActivity.class).putExtra("appid", appid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        return uniMP;
    }

    /** Unzips the .wgt into the app's run path: code 1 when done, -1 without a package file, -2 on a bad archive. */
    public void releaseWgtToRunPath(String appid, UniMPReleaseConfiguration conf, IUniMPReleaseCallBack callBack) {
        File wgt = new File(conf.wgtPath == null ? "" : conf.wgtPath);
        if (!wgt.isFile()) {
            callBack.onCallBack(-1, "no .wgt at " + conf.wgtPath);
            return;
        }
        File dir = runPath(appid);
        int entries = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(wgt))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the run path: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            callBack.onCallBack(-2, e.getMessage());
            return;
        }
        if (entries == 0) {
            callBack.onCallBack(-2, "not a .wgt archive: " + conf.wgtPath);
        } else {
            callBack.onCallBack(1, dir.getAbsolutePath());
        }
    }

    /** Reads an app's manifest.json (released first, then bundled); null when there is none. */
    String manifest(String appid) {
        try (InputStream in = new File(runPath(appid), "manifest.json").isFile()
                ? new FileInputStream(new File(runPath(appid), "manifest.json"))
                : context.getAssets().open("apps/" + appid + ".json")) {
            byte[] bytes = new byte[in.available()];
            return new String(bytes, 0, Math.max(in.read(bytes), 0), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
