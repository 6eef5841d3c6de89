/*
 * Receives search submissions and per-edit text changes from ChartFilterDialog.
 */
package com.pelvara.mc.widgets.datetimefilter;

public interface FilterCallback {
    // 根据逻辑点击搜索图标时,搜索功能才启用
    void onSearch(String key);

    // 最新变化值
    void onTextChanged(String oldText, String newText);
}
