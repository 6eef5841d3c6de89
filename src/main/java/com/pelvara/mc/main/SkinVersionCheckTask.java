package com.pelvara.mc.main;

import android.os.AsyncTask;

import com.pelvara.mc.MCApplication;
import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.report.DeviceInfo;
import com.pelvara.mc.report.FileUtils;
import com.pelvara.mcchart.utils.Utils;

import cn.skin.core.manager.loader.ThemeManager;

/**
 * At startup, copies the skin package from assets again when the app version is newer than the
 * recorded one, then applies the current skin.
 */
public class SkinVersionCheckTask extends AsyncTask<Void, Void, Void> {
  final MCApplication app;

  public SkinVersionCheckTask(MCApplication host) {app = host;}

  @Override
  protected Void doInBackground(Void... params) {
    return checkSkinVersion(params);
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    onVersionChecked(aVoid);
  }

  @Override
  protected void onPreExecute() {
    // init runs on the UI thread before the background copy, so ThemeManager is ready when
    // applySkin runs in onPostExecute.
    super.onPreExecute();
    // Initialize skin manager.
    ThemeManager.getInstance().init(app.appContext);
  }

  protected Void checkSkinVersion(Void... params) {
    String appVersion = DeviceInfo.getVersionName(app.appContext);
    // With no stored value, the default "0.0.0" is what the app version is compared against.
    String skinFileVersionName = (String) AppDataPrefs.loadAppData(app.appContext, "skinFileVersionName",
        "0.0.0");
    // If app version is higher than skin file version (or cannot be compared), then copy skin files from assets.
    int compareVersion;
    try {
      compareVersion = Utils.compareVersion(appVersion, skinFileVersionName);
    } catch (Exception e) {
      e.printStackTrace();
      // A version pair that cannot be compared counts as newer, so the copy happens rather than
      // being skipped.
      compareVersion = 1;
    }
    // Example: app 2.1.0 against stored 2.0.5 is positive and copies; equal versions skip the
    // copy.
    if (compareVersion > 0) {
      FileUtils.copyAsset(app.appContext, "Black.skin", FileUtils.storageDir, true);
      AppDataPrefs.saveAppData(app.appContext, "skinFileVersionName", appVersion);
    }
    return null;
  }

  protected void onVersionChecked(Void aVoid) {
    // super.onPostExecute is called here because onPostExecute delegates to this method.
    super.onPostExecute(aVoid);
    // Setup skin.
    ThemeManager.getInstance().applySkin();
  }
}
