/*
 * Receives the outcome of UMSPermissionUtil.requestPermission.
 */
package com.chinaums.common.utils.permission;

public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
