/*
 * Shows a web page in a DWebView under a toolbar with back, title, more and close controls, and
 * exposes CommonAPI to the page's scripts. The address comes from the KEY_URL extra. The page
 * title fills the toolbar, camera or microphone requests from the page need the user's approval,
 * and certificate errors cancel the load. Scanning spans two callbacks: scan stores the page's
 * handler and starts ScanActivity once permission is granted, and onActivityResult later completes
 * that stored handler, so scan must run before any REQUEST_SCAN result arrives.
 */
package com.chinaums.webview;

import android.Manifest;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.common.component.ScanActivity;
import com.chinaums.common.utils.permission.PermissionListener;
import com.chinaums.common.utils.permission.UMSPermissionUtil;
import com.chinaums.encrypt_utils.CommonUtil;
import com.chinaums.webview.api.CommonAPI;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * Loading H5 Web View
 */
public class UMSWebViewActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult in scan and matched in onActivityResult to
     * pick out the scanner's result.
     */
    private final int REQUEST_SCAN = 1;
    /**
     * Intent extra key under which the launcher must pass the page address; onCreate reads it and
     * initWebView loads it.
     */
    public static String KEY_URL = "url";
    private static String url = "";
    private ImageView backIv;
    private TextView titleTv;
    private ImageView moreIv;
    private ImageView closeIv;
    private DWebView webView;
    /**
     * Callback of the pending scan, set by scan and completed either on permission denial or in
     * onActivityResult; a second scan before the result arrives replaces it.
     */
    private CompletionHandler<String> handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_webview);
        // The layout must be set before the toolbar and WebView lookups, and the address must be
        // read before initWebView loads it.
        url = getIntent().getStringExtra(KEY_URL);
        initToolBar();
        initWebView();
    }

    private void initToolBar() {
        backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(view -> onBackPressed());
        titleTv = findViewById(R.id.tv_title);
        moreIv = findViewById(R.id.iv_more);
        moreIv.setOnClickListener(view -> new MoreBottomDialog(this).show());
        closeIv = findViewById(R.id.iv_close);
        closeIv.setOnClickListener(view -> finish());
    }

    private void initWebView() {
        webView = findViewById(R.id.wv_content);
        // Registered before loadUrl so that page scripts can call CommonAPI methods under the
        // "ums" namespace from the first load.
        webView.addJavascriptObject(new CommonAPI(this), "ums");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows whatever title the WebView reports for the current
                // page.
                titleTv.setText(title);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Below this level the request is neither granted nor denied. Dismissing the
                // dialog without pressing a button also denies the request, so the page always
                // gets an answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 页面请求摄像头、麦克风时先由用户确认来源
                    new AlertDialog.Builder(UMSWebViewActivity.this)
                            .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                            .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                            .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                            .setOnCancelListener(dialog -> request.deny())
                            .show();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding with it.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first; the activity closes only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // 扫一扫
    public void scan(CompletionHandler<String> handler) {
        this.handler = handler;
        // Camera and storage permissions are requested together. ScanActivity starts from the
        // granted callback, and the denied callback answers the page at once with respCode 0001.
        UMSPermissionUtil.requestPermission(new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                Intent intent = new Intent(UMSWebViewActivity.this, ScanActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                JSONObject responseJSON = new JSONObject();
                responseJSON.put("respCode", "0001");
                responseJSON.put("respInfo", "没有获取到相机、相册权限！");
                // Same reply shape as the other bridge calls: JSON text, turned into bytes with
                // the platform default charset, then Base64 encoded.
                handler.complete(CommonUtil.base64Encode(responseJSON.toJSONString().getBytes()));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes go only to the superclass.
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == RESULT_OK) {
                JSONObject responseJSON = new JSONObject();
                // 返回的是扫码结果
                String result = data.getExtras().getString("result");
                responseJSON.put("respCode", "0000");
                responseJSON.put("respInfo", "扫码成功！");

                JSONObject paramsJSON = new JSONObject();
                paramsJSON.put("code", result);
                responseJSON.put("params", paramsJSON);
                // For example, a scan result of ABC is sent as an object with respCode 0000,
                // respInfo 扫码成功！ and params.code ABC, then encoded.
                handler.complete(CommonUtil.base64Encode(responseJSON.toJSONString().getBytes()));
            } else {
                // Any result other than RESULT_OK, such as the user backing out of the scanner, is
                // answered with respCode 0001.
                JSONObject responseJSON = new JSONObject();
                responseJSON.put("respCode", "0001");
                responseJSON.put("respInfo", "已取消扫码！");
                handler.complete(CommonUtil.base64Encode(responseJSON.toJSONString().getBytes()));
            }
        }
    }
}
