package com.pelvara.mc.main;

/**
 * Status values: 2 downloaded, 3 failed or rejected, 4 no network.
 */
public interface DownloadListener {
  void onStatus(int status);
}
