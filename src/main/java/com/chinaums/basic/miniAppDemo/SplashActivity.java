/*
 * Opens a fixed mini app three seconds after start and forwards the launching link to it as an
 * openUrl event. It finishes on any resume after the first, so returning from the mini app closes
 * it.
 */
package com.chinaums.basic.miniAppDemo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;

public class SplashActivity extends BaseActivity {

    private boolean isSetup = true;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Uri uri = getIntent().getData();
        if(uri != null){
            data = uri.toString();
        }
        // Handler() uses the main looper here, since onCreate runs on it; 3000 is the delay in
        // milliseconds.
        new Handler().postDelayed(() -> {
            // 延时启动小程序，并转发启动时携带的链接
            try {
                IUniMP mUniMPInstance = DCUniMPSDK.getInstance().openUniMP(SplashActivity.this, "__UNI__9333DF0");
                MyApplication.uniMPName = "__UNI__9333DF0";
                MyApplication.uniMP = mUniMPInstance;
                if (!TextUtils.isEmpty(data)) {
                    mUniMPInstance.sendUniMPEvent("openUrl", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SplashActivity.this, "open failed", Toast.LENGTH_SHORT).show();
            }
        }, 3000);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSetup is true only for the resume that follows onCreate.
        if (isSetup) {
            isSetup = false;
        } else {
            finish();
        }
    }
}
