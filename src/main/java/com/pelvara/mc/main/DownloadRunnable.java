package com.pelvara.mc.main;

import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Streams the APK to disk on a worker thread and reports only through downloader.handler messages.
 */
class DownloadRunnable implements Runnable {
final ApkDownloader downloader;

final String downloadUrl;


DownloadRunnable(ApkDownloader downloader, String downloadUrl) {
  this.downloader = downloader;

  this.downloadUrl = downloadUrl;

}


@Override
public void run() {
  try {
    URL url = new URL(downloadUrl);
    HttpURLConnection urlConn = (HttpURLConnection) url
        .openConnection();
    try {
    urlConn.setRequestMethod("GET");
    // The 20 s limit applies to connecting only.
    urlConn.setConnectTimeout(20000);
    // Any final status other than 200 is reported as failure (3).
    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
      // -1 when the server sends no length.
      downloader.contentLength = urlConn.getContentLength();
      InputStream ins = urlConn.getInputStream();
      try {
      int len = 0;
      float loadlen = 0;
      int percent = 0;
      byte[] buff = new byte[1024];
      if (ins != null) {

        downloader.apkFile = downloader.prepareTargetFile(downloadUrl);

        FileOutputStream fos = new FileOutputStream(downloader.apkFile);
        try {

        while ((len = ins.read(buff)) != -1) {
          fos.write(buff, 0, len);
          loadlen = loadlen + len;
          // Float math keeps fractions: 51200 of 102400 bytes gives 50, where integer division
          // would give 0 until the end.
          int newPercent = (int) (loadlen / downloader.contentLength * 100);
          // Posts only when the whole percent changes, not on every 1 KB read.
          if (downloader.contentLength > 0 && newPercent != percent) {
            percent = newPercent;
            Message message = downloader.handler.obtainMessage();
            message.what = 1;
            message.arg1 = percent;
            downloader.handler.sendMessage(message);
          }
        }
        fos.flush();
        } finally {
          fos.close();
        }
      }
      } finally {
        ins.close();
      }

      // Done (2) is sent only after the streams are closed, so the file is complete before
      // installing.
      Message message = downloader.handler.obtainMessage();
      message.what = 2;
      downloader.handler.sendMessage(message);


    } else {
      // failed.
      Message message = downloader.handler.obtainMessage();
      message.what = 3;
      downloader.handler.sendMessage(message);
    }
    } finally {
      urlConn.disconnect();
    }
  } catch (MalformedURLException e1) {
    e1.printStackTrace();
    // failed.
    Message message = downloader.handler.obtainMessage();
    message.what = 3;
    downloader.handler.sendMessage(message);
  } catch (IOException e2) {
    e2.printStackTrace();
    // failed.
    Message message = downloader.handler.obtainMessage();
    message.what = 3;
    downloader.handler.sendMessage(message);
  }

}
}
