/*
 * Map touch callback that passes every raw touch event straight to the owner's GIS overlay.
 */
package com.pelvara.mc.chart;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class MapTouchListener implements BaiduMap.OnMapTouchListener {

    final GISMapChartFragment owner;

    MapTouchListener(GISMapChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(MotionEvent event) {
        owner.overlay.onTouchEvent(event);
    }
}
