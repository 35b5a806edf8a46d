/*
 * Gives app code one entry point for screen, density, device and locale queries. Nearly every
 * static method passes its arguments unchanged to the same-named QMUIDisplayHelper method and
 * returns that result. isElevationSupported is the only one answered here, from the platform SDK
 * level. getInstance lazily creates a shared object, though every other method is static and needs
 * no instance.
 */
package com.chinaums.ui_utils.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class UmsDisplayHelper {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static UmsDisplayHelper instance =  null;
    /**
     * Double-checked creation: the outer test skips locking once the instance exists. The inner
     * test, made under the class lock, stops a thread that waited on the lock from creating a
     * second object.
     */
    public static UmsDisplayHelper getInstance(){
        if (instance==null){
            synchronized (UmsDisplayHelper.class) {
                if (instance == null){
                    instance = new UmsDisplayHelper();
                }
            }
        }
        return instance;
    }
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return QMUIDisplayHelper.getDisplayMetrics(context);
    }

    /**
     * Takes no Context, unlike dp2px, so the caller cannot choose which resources supply the
     * density.
     */
    public static int dpToPx(int dp) {
        return QMUIDisplayHelper.dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return QMUIDisplayHelper.pxToDp(px);
    }

    public static int getScreenWidth(Context context) {
        return QMUIDisplayHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return QMUIDisplayHelper.getScreenHeight(context);
    }

    public static int[] getRealScreenSize(Context context) {
        return QMUIDisplayHelper.getRealScreenSize(context);
    }

    public static int getUsefulScreenWidth(Activity activity) {
        return QMUIDisplayHelper.getUsefulScreenWidth(activity);
    }

    public static int getUsefulScreenWidth(View view) {
        return QMUIDisplayHelper.getUsefulScreenWidth(view);
    }

    public static int getUsefulScreenHeight(Activity activity) {
        return QMUIDisplayHelper.getUsefulScreenHeight(activity);
    }

    public static int getUsefulScreenHeight(View view) {
        return QMUIDisplayHelper.getUsefulScreenHeight(view);
    }

    public static boolean isNavMenuExist(Context context) {
        return QMUIDisplayHelper.isNavMenuExist(context);
    }

    /**
     * These conversions take a Context and return int, so fractional pixel, dp or sp values are
     * not returned.
     */
    public static int dp2px(Context context, int dp) {
        return QMUIDisplayHelper.dp2px(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        return QMUIDisplayHelper.sp2px(context, sp);
    }

    public static int px2dp(Context context, int px) {
        return QMUIDisplayHelper.px2dp(context, px);
    }

    public static int px2sp(Context context, int px) {
        return QMUIDisplayHelper.px2sp(context, px);
    }

    public static boolean hasStatusBar(Context context) {
        return QMUIDisplayHelper.hasStatusBar(context);
    }

    public static int getActionBarHeight(Context context) {
        return QMUIDisplayHelper.getActionBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return QMUIDisplayHelper.getStatusBarHeight(context);
    }

    public static int getNavMenuHeight(Context context) {
        return QMUIDisplayHelper.getNavMenuHeight(context);
    }

    /**
     * Declared final, which for a static method only stops a subclass from hiding it.
     */
    public static final boolean hasCamera(Context context) {
        return QMUIDisplayHelper.hasCamera(context);
    }

    public static boolean hasHardwareMenuKey(Context context) {
        return QMUIDisplayHelper.hasHardwareMenuKey(context);
    }

    /**
     * Network, package, storage and locale checks are also passed to QMUIDisplayHelper, the same
     * way as the display queries.
     */
    public static boolean hasInternet(Context context) {
        return QMUIDisplayHelper.hasInternet(context);
    }

    public static boolean isPackageExist(Context context, String pckName) {
        return QMUIDisplayHelper.isPackageExist(context,pckName);
    }

    public static boolean isSdcardReady() {
        return QMUIDisplayHelper.isSdcardReady();
    }

    public static String getCurCountryLan(Context context) {
        return QMUIDisplayHelper.getCurCountryLan(context);
    }

    public static boolean isZhCN(Context context) {
        return QMUIDisplayHelper.isZhCN(context);
    }


    /**
     *  设置Activity全屏
     */
    public static void setFullScreen(Activity activity) {
        QMUIDisplayHelper.setFullScreen(activity);
    }

    /**
     *  设置Activity退出全屏
     */
    public static void cancelFullScreen(Activity activity) {
        QMUIDisplayHelper.cancelFullScreen(activity);
    }

    public static boolean hasNavigationBar(Context context) {
        return QMUIDisplayHelper.hasNavigationBar(context);
    }

    /**
     * Compares the running SDK level with Lollipop (API 21): a device on API 19 gets false, and
     * one on API 21 or later gets true. No Context is needed because the level is a static
     * platform constant.
     */
    public static boolean isElevationSupported(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
