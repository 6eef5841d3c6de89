package com.pelvara.mc.main;

import android.widget.Toast;

import com.pelvara.mc.color.MapStyleLoader;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

import cn.skin.core.manager.listener.SkinLoadListener;

/**
 * Reacts to the skin load started by SkinDownloadTask, reaching the side menu through task.host.
 */
class SkinSwitchCallback implements SkinLoadListener {
  final SkinDownloadTask task;

  SkinSwitchCallback(SkinDownloadTask skinDownloadTask) {this.task = skinDownloadTask;}

  @Override
  public void onStart() {}

  @Override
  public void onSuccess() {
    // Skin switch success.
    Toast.makeText(task.host.activity, task.host.resources.getString(R.string.theme_switch_success), Toast.LENGTH_SHORT)
        .show();
    // Order is map style 2, then the theme, then the view refresh.
    MapStyleLoader.loadMapStyle(task.host.activity, 2);
    task.host.applyTheme();

    task.host.refreshViews();
    // Guarded so a callback with no loading indicator showing does nothing.
    if (LoadingUtils.isShowing()) {
      LoadingUtils.dismiss();
    }
  }

  @Override
  public void onFailed() {
    // Skin switch failure.
    Toast.makeText(task.host.activity, task.host.resources.getString(R.string.theme_switch_failure), Toast.LENGTH_SHORT)
        .show();
    if (LoadingUtils.isShowing()) {
      LoadingUtils.dismiss();
    }
  }
}
