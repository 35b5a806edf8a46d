/*
 * Shows brief messages as toasts or snackbars. A toast is always shown on the main thread. Each
 * new toast cancels the one stored in the static field, so quick successive calls replace each
 * other instead of queueing. Snackbars attach to the given view, and the latest one is stored in a
 * static field.
 */
package com.chinaums.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.chinaums.common.utils.core.Utils;
import com.google.android.material.snackbar.Snackbar;

public class UMSToastUtil {
  private static Toast        toast;
  private static Snackbar     snackbar;

  public static void showToast(String content) {
    // Off the main thread, the toast is posted to the main thread and shown there.
    boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
    if (!onMainThread) {
      new Handler(Looper.getMainLooper()).post(() -> showToast(content));
      return;
    }
    // Cancels the earlier toast so that only the newest message is visible.
    if (toast != null) {
      toast.cancel();
    }
    toast = Toast.makeText(Utils.getContext(), content, Toast.LENGTH_SHORT);
    toast.show();
  }

  public static void showSnackBar(View view, String msg) {
    // The plain variant uses the short duration; the action variant below uses the long one.
    snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
    snackbar.show();

  }

  public static void showSnackBar(View view, String msg, String actionMsg, View.OnClickListener clickListener) {
    snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
    // When no listener is given, the action button simply dismisses the snackbar.
    if (clickListener == null) {
      clickListener = v -> {
        snackbar.dismiss();
      };
    }
    snackbar.setAction(actionMsg, clickListener);
    snackbar.show();
  }
}
