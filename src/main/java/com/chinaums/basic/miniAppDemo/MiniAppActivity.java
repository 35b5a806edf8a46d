/*
 * Launches mini apps in several ways: fixed app ids, a wgt package downloaded from the server or
 * from a scanned link, and H5 pages in a web view. writeFile downloads a file, and its success
 * callback routes by URL: the list URL stores a local app list, and any other URL releases the wgt
 * at filePath under the app id in name and opens it. The fields url, name and filePath are shared
 * by these steps, so a scan rewrites url and name before downLoadFile builds filePath from name.
 */
package com.chinaums.basic.miniAppDemo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.miniAppDemo.entity.MiniApp;
import com.chinaums.basic.utils.DownloadUtils;
import com.chinaums.basic.utils.JsonUtils;
import com.chinaums.common.component.ScanActivity;
import com.chinaums.common.utils.UMSToastUtil;
import com.chinaums.common.utils.permission.PermissionListener;
import com.chinaums.common.utils.permission.UMSPermissionUtil;
import com.chinaums.webview.UMSWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPOnCapsuleCloseButtontCallBack;
import io.dcloud.feature.sdk.Interface.IMenuButtonClickCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

public class MiniAppActivity extends BaseActivity {

    /**
     * Open mini app instances keyed by app id; each launch from this screen adds one, and the
     * close button removes a running one.
     */
    HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();

    /**
     * Used both as the wgt file name and as the app id passed to release and open; a wgt scan
     * replaces it with the link's last path segment.
     */
    String name = "__UNI__50F1256";
    // 服务器地址：系统属性 miniapp.server（运行与测试时指向本机），默认为原地址
    String server = System.getProperty("miniapp.server", "http://203.0.113.10:8000");
    /**
     * Built once from server and the initial name, so later changes to name do not update it; a
     * scan overwrites it directly.
     */
    String url = server + "/content/" + name + ".wgt";
    /**
     * Set by downLoadFile and read by releaseAndOpenApp, so a release uses the path built last.
     */
    String filePath = "";
    String bizListUrl = server + "/content/demo-list";
    String downPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_app);
        // Registers this activity with Aria so task events reach running and taskComplete through
        // the listener proxy.
        Aria.download(this).register();

        initMiniApp();
        // 初始化MiniApp列表
        downLoadListFile();
        // Runs on every creation, so a link that started this activity is forwarded at once or
        // stored.
        openByUri();

        // 打开H5页面(远程H5)
        findViewById(R.id.btn_h5_demo).setOnClickListener(view -> {
            Intent intent = new Intent(this, UMSWebViewActivity.class);
            intent.putExtra(UMSWebViewActivity.KEY_URL, "https://h5-test.example/content/html5/#/dsTest");
            startActivity(intent);
        });

        // 打开H5页面(扫码)
        findViewById(R.id.btn_h5_debug).setOnClickListener(view -> {
            // Request code 1 marks an H5 scan, whose result is opened as a web page URL.
            UMSPermissionUtil.requestPermission(new PermissionListener() {
                @Override
                public void permissionGranted(String[] strings) {
                    startActivityForResult(new Intent(MiniAppActivity.this, ScanActivity.class), 1);
                }

                @Override
                public void permissionDenied(String[] strings) {
                    UMSToastUtil.showToast("没有取得相机权限");
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });

        // 打开DEMO小程序
        findViewById(R.id.btn_launch_demo).setOnClickListener(view -> {
            try {
                // MyApplication keeps the instance so openByUri can forward later links, and the
                // cache lets the close button find it; failures are only printed.
                IUniMP mUniMPInstance = DCUniMPSDK.getInstance().openUniMP(MiniAppActivity.this, "__UNI__975BA76");
                MyApplication.uniMPName = "__UNI__975BA76";
                MyApplication.uniMP = mUniMPInstance;
                mUniMPCaches.put(mUniMPInstance.getAppid(), mUniMPInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 打开自定义小程序
        findViewById(R.id.btn_launch_self_app).setOnClickListener(view -> {
            try {
                IUniMP mUniMPInstance = DCUniMPSDK.getInstance().openUniMP(MiniAppActivity.this, "__UNI__0D22CAE");
                MyApplication.uniMPName = "__UNI__0D22CAE";
                MyApplication.uniMP = mUniMPInstance;
                mUniMPCaches.put(mUniMPInstance.getAppid(), mUniMPInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 下载wgt包并启动小程序
        findViewById(R.id.btn_download_wgt).setOnClickListener((view) -> {
            downLoadFile();
        });

        // 扫码下载wgt包
        findViewById(R.id.btn_scan_download).setOnClickListener(view -> {
            // Request code 0 marks a wgt scan, whose result becomes url and name before the
            // download starts.
            UMSPermissionUtil.requestPermission(new PermissionListener() {
                @Override
                public void permissionGranted(String[] strings) {
                    startActivityForResult(new Intent(MiniAppActivity.this, ScanActivity.class), 0);
                }

                @Override
                public void permissionDenied(String[] strings) {
                    UMSToastUtil.showToast("没有取得相机权限");
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });

        // 所有小程序列表
        findViewById(R.id.btn_mini_app_list).setOnClickListener(v -> startActivity(new Intent(this, AllMiniAppActivity.class)));

        // test
        findViewById(R.id.tv_download_speed).setOnClickListener(v -> {
            UMSToastUtil.showToast("download list");
        });
    }

    /**
     * A running mini app is reopened by MyApplication.uniMPName and sent an "open" event with the
     * URI string; otherwise the string is stored in MyApplication.eventData. SDK exceptions are
     * rethrown unchecked.
     */
    private void openByUri() {
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        if (MyApplication.uniMP.isRuning()) {
            try {
                DCUniMPSDK.getInstance().openUniMP(MiniAppActivity.this, MyApplication.uniMPName);
                MyApplication.uniMP.sendUniMPEvent("open", data.toString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            MyApplication.eventData = data.toString();
        }
    }

    /**
     * An existing regular file at demo-list is deleted and downloaded again at once, but nothing
     * happens if the delete fails; when the path is free or a directory, the download waits for
     * the storage permission.
     */
    private void downLoadListFile() {
        downPath = getApplication().getExternalFilesDir(null).getAbsolutePath() + File.separator + "demo-list";
        File file = new File(downPath);
        if (file.exists() && !file.isDirectory()) {
            if (file.delete()) {
                writeFile(downPath, bizListUrl);
            }
        } else {
            UMSPermissionUtil.requestPermission(new PermissionListener() {
                @Override
                public void permissionGranted(String[] strings) {
                    writeFile(downPath, bizListUrl);
                }

                @Override
                public void permissionDenied(String[] strings) {
                    UMSToastUtil.showToast("权限请求失败");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * filePath becomes <name>.wgt in the external files directory. An existing package is deleted
     * and downloaded again; if the delete fails, the file already on disk is released and opened
     * instead.
     */
    private void downLoadFile() {
        filePath = getApplication().getExternalFilesDir(null).getAbsolutePath() + File.separator + name + ".wgt";
        Log.d("TAG", "downLoadFile: " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                writeFile(filePath, url);
            } else {
                releaseAndOpenApp();
            }
        } else {
            UMSPermissionUtil.requestPermission(new PermissionListener() {
                @Override
                public void permissionGranted(String[] strings) {
                    writeFile(filePath, url);
                }

                @Override
                public void permissionDenied(String[] strings) {
                    UMSToastUtil.showToast("权限请求失败");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        UMSToastUtil.showToast("未扫描到码信息");
                        return;
                    }
                    String code = data.getStringExtra("result");
                    if (TextUtils.isEmpty(code)) {
                        UMSToastUtil.showToast("未扫描到码信息");
                        return;
                    }
                    Intent intent = new Intent(MiniAppActivity.this, UMSWebViewActivity.class);
                    intent.putExtra(UMSWebViewActivity.KEY_URL, code);
                    startActivity(intent);
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (result == null) {
                        UMSToastUtil.showToast("未扫描到码信息");
                        return;
                    }
                    // name is cut from the last path segment without its extension: for
                    // a/b/app.wgt the last slash is at 3 and the last dot at 7, so substring(4, 7)
                    // gives app.
                    url = result;
                    int lastIndexOfSlash = result.lastIndexOf("/");
                    int lastIndexOfDot = url.lastIndexOf(".");
                    // For a/b.c/app the dot at 3 comes before the slash at 5, so the end moves to
                    // length 9 and name is still app.
                    if (lastIndexOfDot < lastIndexOfSlash) {
                        // 最后一段没有扩展名时整段即为名称
                        lastIndexOfDot = url.length();
                    }
                    name = url.substring(lastIndexOfSlash + 1, lastIndexOfDot);
                    downLoadFile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only success moves on, passing the URL to downloadProcess so it can tell the list from a wgt
     * package; failure only shows a toast.
     */
    private void writeFile(String filePath, String downLoadUrl) {
        DownloadUtils.downloadFile(downLoadUrl, filePath, new DownloadUtils.DownloadProgressListener() {
            @Override
            public void onProgress(long bytesRead, long totalBytes) {
                // Multiplying before dividing keeps the percentage: 512 of 2048 bytes gives 51200
                // / 2048 = 25.
                int progress = (int) (bytesRead * 100 / totalBytes);
                Log.d("MiniAppActivity", "已下载: " + progress + "%");
            }

            @Override
            public void onSuccess(File downloadedFile) {
                Log.d("MiniAppActivity", "Download succeeded: " + downloadedFile.getAbsolutePath());
                downloadProcess(downLoadUrl);
            }

            @Override
            public void onFailure(IOException e) {
                UMSToastUtil.showToast("下载失败");
            }
        });
    }

    /**
     * The list URL runs copyFile on the calling thread; any other URL posts releaseAndOpenApp to
     * the main looper so the SDK calls and toasts run on the UI thread whatever thread delivered
     * the callback.
     */
    private void downloadProcess(String downUrl) {
        // 可以执行你的后续操作
        if (downUrl.equals(bizListUrl)) {
            // 把包里的文件存储到本地
            copyFile();
        } else {
            // 释放wgt包并启动小程序
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 在UI线程中执行你的代码
                    releaseAndOpenApp();
                }
            });
        }
    }

    /**
     * Writes the bundled allMiniAppBizList.json asset as localAppList only when no regular file of
     * that name exists, leaving an earlier copy untouched; the downloaded list is not read here.
     */
    private void copyFile() {
        String path = getFilesDir().getAbsolutePath() + "/localAppList";
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            String json = JsonUtils.loadJsonFromAsset(MyApplication.getAppContext(), "allMiniAppBizList.json");
            JsonUtils.saveJsonFile(MyApplication.getAppContext(), "localAppList", json);
        }
    }

    /**
     * The file is read only on API 26 and above, where java.nio.file exists; on older devices or
     * after an IOException Gson receives the initial empty string.
     */
    private List<MiniApp> readToJson(String filePath) {
        String jsonStr = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                jsonStr = new String(Files.readAllBytes(Paths.get(filePath)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(jsonStr, new TypeToken<List<MiniApp>>() {
        }.getType());
    }

    /**
     * Reads filePath and name at call time, so both must describe the same package; the app opens
     * only from the SDK callback after unpacking.
     */
    private void releaseAndOpenApp() {
        UniMPReleaseConfiguration releaseConf = new UniMPReleaseConfiguration();
        releaseConf.wgtPath = filePath;
        // 释放离线资源，并启动小程序
        DCUniMPSDK.getInstance().releaseWgtToRunPath(name, releaseConf, new IUniMPReleaseCallBack() {
            @Override
            public void onCallBack(int pCode, Object pArgs) {
                // Code 1 means the release finished; any other code shows a toast and opens
                // nothing.
                if (pCode == 1) {
                    //！！！资源释放完毕！启动小程序
                    try {
                        IUniMP mUniMPInstance = DCUniMPSDK.getInstance().openUniMP(MiniAppActivity.this, name);
                        // 绑定对象
                        MyApplication.uniMPName = name;
                        MyApplication.uniMP = mUniMPInstance;
                        mUniMPCaches.put(mUniMPInstance.getAppid(), mUniMPInstance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //！！！释放失败，请重新尝试释放或启动离线应用
                    Toast.makeText(MiniAppActivity.this, "open failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initMiniApp() {
        DCUniMPSDK.getInstance().setCapsuleCloseButtonClickCallBack(new IDCUniMPOnCapsuleCloseButtontCallBack() {
            @Override
            public void closeButtonClicked(String appid) {
                Toast.makeText(MiniAppActivity.this, "点击×号了", Toast.LENGTH_SHORT).show();
                // Only instances cached by this screen are closed; one that is cached but no
                // longer running stays cached.
                if (mUniMPCaches.containsKey(appid)) {
                    IUniMP iUniMP = mUniMPCaches.get(appid);
                    if (iUniMP != null && iUniMP.isRuning()) {
                        iUniMP.closeUniMP();
                        mUniMPCaches.remove(appid);
                    }
                }
            }
        });
        DCUniMPSDK.getInstance().setDefMenuButtonClickCallBack(new IMenuButtonClickCallBack() {
            @Override
            public void onClick(String appid, String menuItemId) {
                // Only menu item id gy reacts; other ids are ignored.
                switch (menuItemId) {
                    //关于按钮，对应ID
                    case "gy":
                        UMSToastUtil.showToast("点击了关于 " + "appid : " + appid);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Refills both lists from the file, keeping them parallel: urlList holds each app's biz key at
     * that app's index in miniAppList.
     */
    private void refreshInfo(List<String> urlList, List<MiniApp> miniAppList, String filePath) {
        miniAppList.clear();
        urlList.clear();
        miniAppList.addAll(readToJson(filePath));
        for (MiniApp miniApp : miniAppList) {
            urlList.add(miniApp.getBizKey());
        }
    }

    /**
     * Runs for every progress update of any registered task; only the log is limited to the wgt
     * URL, so the toast and speed text also change for the list download.
     */
    protected void running(DownloadTask task) {
        if (task.getKey().equals(url)) {
            Log.d("download", "running: " + task);
        }
        int p = task.getPercent();  //任务进度百分比
        UMSToastUtil.showToast(name + "已下载" + String.valueOf(p) + "%");
        String speed = task.getConvertSpeed();  //转换单位后的下载速度
        Long speed1 = task.getSpeed(); //原始byte长度速度
        TextView textView = findViewById(R.id.tv_download_speed);
        textView.setText(speed);
    }

    /**
     * The task key is its URL: the wgt package is released and opened, the list triggers copyFile,
     * and other keys are ignored.
     */
    void taskComplete(DownloadTask task) {
        //在这里处理任务完成的状态
        if (task.getKey().equals(url)) {
            Toast.makeText(this, "success : " + filePath, Toast.LENGTH_SHORT).show();
            releaseAndOpenApp();
            task.cancel();
        } else if (task.getKey().equals(bizListUrl)) {
            copyFile();
        }
    }
}
