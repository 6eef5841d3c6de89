// Stand-in for the Baidu map SDK, which is not served (a tile renderer tied to a vendor service):
// a plain view that draws no map of its own. It holds the BaiduMap with its status and
// projection, reports the map loaded once it has been drawn the first time (the real map does
// once its first tiles are shown), and hands its touches to the map's touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class TextureMapView extends View {

    private static String customMapStylePath;

    private final BaiduMap map;

    private boolean loaded = false;

    /** The only public constructor: the app creates the view by reflection from a Context. */
    public TextureMapView(Context context) {
        super(context);
        map = new BaiduMap(this);
    }

    /** The style file of the custom map look; the stand-in draws no map, so it is only kept. */
    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
