package com.pelvara.mc.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.pelvara.mc.color.NetworkUtils;
import com.pelvara.mc.report.FileUtils;
import com.pelvara.me.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载Apk，显示进度，安装Apk的步骤封装类
 */
public class ApkDownloader {

  /**
   * Set this before download(); the listener is called with no null check on every status.
   */
  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  /**
   * Status codes used in this package: 2 downloaded, 3 failed or signature mismatch, 4 no network.
   */
  DownloadListener listener;

  private Context context;

  /**
   * Assigned on the download thread and read on the handler's thread when installing.
   */
  File apkFile;

  NotificationCompat.Builder notificationBuilder;
  Notification notification;
  NotificationManager notificationManager;

  private String apkDir;

  /**
   * Bound to the looper of the constructing thread, so progress updates and installing run on that
   * thread.
   */
  Handler handler = new DownloadHandler(this);

  /**
   * Written by DownloadRunnable from the response header and used as the percentage denominator.
   */
  int contentLength;


  public ApkDownloader(Context context) {
    this.context = context;
    apkDir = FileUtils.storageDir;

    initNotification();
  }

  private void initNotification() {
    Intent notificationIntent = new Intent(context, MainActivity.class);
    // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an existing matching
    // PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


    this.notificationBuilder = new NotificationCompat.Builder(this.context)
        .setSmallIcon(R.drawable.ic_launcher)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
            R.drawable.ic_launcher))
        .setContentTitle(context.getResources().getString(R.string.app_name));

    notificationBuilder.setTicker(context.getResources().getString(R.string.app_name));
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setContentIntent(pendingIntent);


    this.notificationManager =
        (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Returns at once. Status 4 is reported synchronously; every other result arrives later through
   * the handler.
   */
  public void download(String version) {

    if (NetworkUtils.isNetworkAvailable(context)) {
      startDownload(buildDownloadUrl(version));
    } else {
      // no network
      listener.onStatus(4);
    }
  }

  /**
   * Fills the version into the apk_download_url string resource format.
   */
  private String buildDownloadUrl(String version) {
    return context.getString(R.string.apk_download_url, version);
  }

  private File startDownload(final String downloadUrl) {

    new Thread(new DownloadRunnable(this, downloadUrl)).start();
    return apkFile;
  }

  /**
   * Installs only when the archive's signer set equals the installed app's; otherwise the file is
   * deleted and status 3 is reported.
   */
  final void installApk() {
    if (apkFile != null && !isSignedLikeThisApp(apkFile)) {
      apkFile.delete();
      listener.onStatus(3);
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK is needed because context need not be an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(apkFile),
        "application/vnd.android.package-archive");
    context.startActivity(intent);
  }

  /**
   * Called on the download thread; creates apkDir first if it is missing.
   */
  final File prepareTargetFile(final String downloadUrl) {
    ensureDir(apkDir);
    return new File(apkDir, fileNameOf(downloadUrl));
  }

  /**
   * Compares signer sets, ignoring order: both arrays become HashSets before equals.
   */
  private boolean isSignedLikeThisApp(File file) {
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
          PackageManager.GET_SIGNATURES);
      // An unreadable or unsigned archive counts as a mismatch.
      if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
        return false;
      }
      PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_SIGNATURES);
      if (installed.signatures == null) {
        return false;
      }
      // Example: archive {A} against installed {A, B} is unequal, so the install is refused.
      return new HashSet<Signature>(Arrays.asList(archive.signatures))
          .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Takes everything from the last "/" onward. For example, ".../me-2.0.apk" gives "/me-2.0.apk",
   * which File(dir, name) joins under apkDir.
   */
  private String fileNameOf(String url) {
    return url.substring(url.lastIndexOf("/"), url.length());
  }

  /**
   * Creates only the last directory level, since this is mkdir and not mkdirs.
   */
  private void ensureDir(String dir) {
    try {
      File dirFile = new File(dir);
      if (!dirFile.exists()) {
        dirFile.mkdir();
      }
    } catch (Exception e) {

    }

  }

}
