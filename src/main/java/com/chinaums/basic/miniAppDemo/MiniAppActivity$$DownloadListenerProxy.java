/*
 * Relays the download library's task events to a MiniAppActivity: setListener must bind the
 * activity first, then each finished task goes to taskComplete and each progress update to
 * running.
 */
package com.chinaums.basic.miniAppDemo;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class MiniAppActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private MiniAppActivity obj;

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void setListener(final Object obj) {
    this.obj = (MiniAppActivity) obj;
  }
}
