/*
 * Lists the mini app packages stored as .wgt files in the app's external files directory and opens
 * the one the user taps. onCreate scans that directory once into miniList. That list backs the
 * RecyclerView adapter and is also indexed by onItemClick, so the order on screen is whatever
 * order listFiles returned. Opening a mini app records it in MyApplication's static uniMP and
 * uniMPName, which the push service and the login screen later use to send it events or reopen it.
 * The remaining helpers parse a JSON array of MiniApp entries from a file path and write a version
 * number into the stored "localAppList" JSON.
 */
package com.chinaums.basic.miniAppDemo;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.miniAppDemo.adapter.MiniAppAdapter;
import com.chinaums.basic.miniAppDemo.entity.MiniApp;
import com.chinaums.basic.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AllMiniAppActivity extends BaseActivity implements MiniAppAdapter.OnItemClickListener {
    /**
     * Each entry is a .wgt file name with the extension cut off, and position i here is item i in
     * the adapter and in onItemClick.
     */
    private final List<String> miniList = new ArrayList<>();

    /**
     * refreshInfo fills each entry list together with its matching bizKey name list, and
     * checkMiniVersion reads both pairs.
     */
    List<MiniApp> downloadAppList = new ArrayList<>();
    List<MiniApp> localAppList = new ArrayList<>();
    List<String> downloadAppNameList = new ArrayList<>();
    List<String> localAppNameList = new ArrayList<>();
    /**
     * The path that checkMiniVersion reloads localAppList from; it starts empty.
     */
    String filePath = "";
    String downPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_mini_app);

        findViewById(R.id.tv_back).setOnClickListener(view -> finish());

        String path = getApplication().getExternalFilesDir(null).getAbsolutePath() + File.separator;
        File file = new File(path);
        showAppList(file);
    }

    public void showAppList(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, and the list then
        // stays empty, so an empty adapter is shown.
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    // Any name containing .wgt matches and is cut at its last occurrence:
                    // "demo.wgt" gives "demo", and "a.wgt.bak" gives "a".
                    int index = file.getName().lastIndexOf(".wgt");
                    Log.d("TAG", "listFiles: " + file.getName());
                    if (index >= 0) {
                        miniList.add(file.getName().substring(0, index));
                    }
                }
            }
        }
        Log.d("TAG", "showAppList: " + miniList.size());

        RecyclerView rvList = findViewById(R.id.rv_mini_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        MiniAppAdapter miniAppAdapter = new MiniAppAdapter(miniList, this);
        rvList.setAdapter(miniAppAdapter);
    }


    /**
     * Reads the whole file as one string and parses it with Gson as a list of MiniApp. Below API
     * 26 the read is skipped, and an IOException only prints a stack trace; in both cases content
     * stays empty.
     */
    private List<MiniApp> readToJson(String path) {
        String content = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                content = new String(Files.readAllBytes(Paths.get(path)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        return gson.fromJson(content, new TypeToken<List<MiniApp>>() {
        }.getType());
    }

    /**
     * Replaces the contents of both lists: miniAppList gets the parsed entries and stringList gets
     * their bizKeys in the same order, so index i in one matches index i in the other.
     */
    private void refreshInfo(List<String> stringList, List<MiniApp> miniAppList, String path) {
        miniAppList.clear();
        stringList.clear();
        miniAppList.addAll(readToJson(path));
        for (MiniApp app : miniAppList) {
            stringList.add(app.getBizKey());
        }
    }

    @Override
    public void onItemClick(int position) {
        // The displayed name is passed to openUniMP unchanged as the mini app id.
        String miniAppPath = miniList.get(position);
        try {
            IUniMP uniMP = DCUniMPSDK.getInstance().openUniMP(this, miniAppPath);
            // These are stored only after openUniMP returns; if it throws, the previous uniMP and
            // name are kept.
            MyApplication.uniMPName = miniAppPath;
            MyApplication.uniMP = uniMP;
            // Pending eventData is delivered once as an "open" event and then cleared, so opening
            // another mini app does not resend it.
            if (!TextUtils.isEmpty(MyApplication.eventData)) {
                uniMP.sendUniMPEvent("open", MyApplication.eventData);
                MyApplication.eventData = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes bizVer from the last downloadAppList entry with this bizKey, or 0 if none matches.
     * Only when the key is in both name lists does it write that version into the stored
     * "localAppList" JSON, then reload localAppList from filePath and log the result.
     */
    public void checkMiniVersion(String miniAppBizKey) {
        int minVersion = 0;
        for (MiniApp app : downloadAppList) {
            if (miniAppBizKey.equals(app.getBizKey())) {
                minVersion = app.getBizVer();
            }
        }

        if (downloadAppNameList.contains(miniAppBizKey) && localAppNameList.contains(miniAppBizKey)) {
            JsonUtils.modifyJson(MyApplication.getAppContext(), "localAppList", "bizKey", miniAppBizKey, minVersion);
            refreshInfo(localAppNameList, localAppList, filePath);

            String localAppJson = JsonUtils.loadJsonFromFile(MyApplication.getAppContext(), "localAppList");
            Log.d("TAG", "checkMiniVersion: " + localAppJson);
            for (MiniApp app : localAppList) {
                Log.d("TAG", "localListVersion: " + app.getBizVer());
            }
        }
    }

    /**
     * Opens the given mini app id from the application context; any exception is printed, not
     * thrown.
     */
    private void releaseAndOpenApp(String appid) {
        try {
            DCUniMPSDK.getInstance().openUniMP(MyApplication.getAppContext(), appid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
