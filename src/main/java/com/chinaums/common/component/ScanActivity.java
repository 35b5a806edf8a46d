/*
 * Fills the screen with a zxing DecoratedBarcodeView and finishes after one decode or after the
 * camera permission is refused. onCreate wires the single-shot decode callback before asking for
 * the permission. onResume starts the camera preview only while the permission is held, and
 * onPause stops it every time.
 */
package com.chinaums.common.component;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinaums.common.utils.permission.PermissionListener;
import com.chinaums.common.utils.permission.UMSPermissionUtil;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Camera QR scan (zxing-android-embedded): the first code read is returned as the extra "result"
 * with RESULT_OK. Without the camera permission the screen closes with RESULT_CANCELED.
 */
public class ScanActivity extends Activity {
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        barcodeView.decodeSingle(result -> {
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        });
        // A grant needs no action of its own, because onResume checks the permission each time the
        // screen comes back and starts the preview then.
        UMSPermissionUtil.requestPermission(new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
            }

            @Override
            public void permissionDenied(String[] permission) {
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UMSPermissionUtil.hasPermission(Manifest.permission.CAMERA)) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
