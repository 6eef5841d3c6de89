package com.pelvara.mc.main;

import android.os.Handler;
import android.os.Message;

/**
 * Message codes: 1 is progress with the percent in arg1, 2 is done, 3 is failed.
 */
class DownloadHandler extends Handler {

  final ApkDownloader downloader;

  DownloadHandler(ApkDownloader downloader) {
    this.downloader = downloader;
  }

  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    if (message.what == 1) {
      // progress update
      int value = message.arg1;
      downloader.notificationBuilder.setProgress(
          100, value, false);
      downloader.notification = downloader.notificationBuilder.build();
      // Always uses notification id 0, so each update replaces the same notification.
      downloader.notificationManager.notify(0,
          downloader.notification);
    } else if (message.what == 2) {
      // download done
      downloader.listener.onStatus(2);
      // Status 2 is sent before the signature check, so a rejected file produces 2 and then 3.
      downloader.installApk();
    } else if (message.what == 3) {
      // download failed
      downloader.listener.onStatus(3);
    }
  }
}
