package com.chinaums.basic.miniAppDemo;

import android.content.Intent;

import com.chinaums.common.component.ScanActivity;
import com.chinaums.common.utils.UMSToastUtil;
import com.chinaums.common.utils.permission.PermissionListener;

class MiniAppActivity$2 implements PermissionListener {
    final MiniAppActivity activity;

    MiniAppActivity$2(final MiniAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permissionGranted(String[] strings) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), 0);
    }

    @Override
    public void permissionDenied(String[] strings) {
        UMSToastUtil.showToast("没有取得相机权限");
    }
}
