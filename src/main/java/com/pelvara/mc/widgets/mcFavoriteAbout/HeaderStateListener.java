package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.view.View;

/**
 * 描述：拖拽的公共接口
 */
public interface HeaderStateListener {
    /**
     * 描述：每项拖拽时的状态
     */
    void onItemStateChanged(View item, boolean isDown);
}
