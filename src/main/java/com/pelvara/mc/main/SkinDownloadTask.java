package com.pelvara.mc.main;

import android.os.AsyncTask;

import com.pelvara.mc.report.FileUtils;

import cn.skin.core.manager.loader.ThemeManager;

import java.io.File;

/**
 * Copies the bundled skin package out of assets on a background thread, then loads it on the UI
 * thread.
 */
class SkinDownloadTask extends AsyncTask<Integer, Void, File> {
  final SideMenu host;

  SkinDownloadTask(SideMenu host) {this.host = host;}

  @Override
  protected File doInBackground(Integer... params) {
    File skinFile = downloadSkin(params);

    return skinFile;
  }

  @Override
  protected void onPostExecute(File aFile) {
    onSkinDownloaded(aFile);
  }

  /**
   * No network access happens here: the asset "Black.skin" is only copied into storageDir.
   */
  protected File downloadSkin(Integer... params) {
    // 从 assets 复制皮肤包到存储目录
    File skinFile = new File(FileUtils.storageDir, "Black.skin");
    FileUtils.copyAsset(host.activity, "Black.skin", FileUtils.storageDir, true);
    return skinFile;
  }

  protected void onSkinDownloaded(File aFile) {
    super.onPostExecute(aFile);
    // ThemeManager reports the outcome through SkinSwitchCallback, which also closes the loading
    // indicator.
    ThemeManager.getInstance().load(aFile.getAbsolutePath(), new SkinSwitchCallback(this));
  }
}
