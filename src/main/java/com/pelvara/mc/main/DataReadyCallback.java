/*
 * Callback run once fresh user data has been stored, as loadUserInfo uses it.
 */
package com.pelvara.mc.main;

/**
 * 刷新回调。
 */
public interface DataReadyCallback {
    public void onDataReady();
}
