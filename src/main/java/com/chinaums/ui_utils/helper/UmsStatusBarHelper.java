/*
 * Exposes status bar styling and queries through a lazily created shared instance. The methods are
 * instance methods, so callers go through getInstance(). Each call passes its arguments to a
 * static QMUIStatusBarHelper method and returns any result.
 */
package com.chinaums.ui_utils.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class UmsStatusBarHelper {
    private static UmsStatusBarHelper instance = null;
    public  static UmsStatusBarHelper getInstance(){
        if (instance == null) {
            synchronized (UmsStatusBarHelper.class) {
                // Same double-checked pattern as the display helper: the lock is taken only while
                // the instance is still null.
                if (instance == null)instance = new UmsStatusBarHelper();
            }
        }
        return instance;
    }
    public void translucent(Activity activity) {
        QMUIStatusBarHelper.translucent(activity);
    }

    public void translucent(Window window) {
        QMUIStatusBarHelper.translucent(window);
    }

    public void translucent(Activity activity, int colorOn5x) {
        QMUIStatusBarHelper.translucent(activity, colorOn5x);
    }

    public void translucent(Window window, int colorOn5x) {
        QMUIStatusBarHelper.translucent(window, colorOn5x);
    }

    public void setStatusBarLightMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    public void setStatusBarDarkMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarDarkMode(activity);
    }


    public boolean isFullScreen(Activity activity) {
        return QMUIStatusBarHelper.isFullScreen(activity);
    }

    /**
     * Calls QMUIStatusBarHelper.getStatusbarHeight, not QMUIDisplayHelper.getStatusBarHeight,
     * which UmsDisplayHelper.getStatusBarHeight uses.
     */
    public int getStatusBarHeight(Context context) {
        return QMUIStatusBarHelper.getStatusbarHeight(context);
    }
}
