/*
 * Renders a region map where each area is filled with a colour chosen from its data value,
 * outlined, optionally highlighted and labelled. prepareGeoData turns the first data set into a
 * value level, a fill colour and a highlight colour for each id. onDraw calls
 * updatePathsAndRegions on every frame to rebuild screen-space paths, tap paths and tap regions
 * from the current transform before painting. The geoIds list is the shared index: fill paths, tap
 * paths and label lookups are all matched to it by position. Map matrices are prepared once, on
 * the first draw that has region bounds.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * 热点地图主类
 *
 */

public class HeatMapChart extends MapChart {

    /**
     * Every region path mapped to screen coordinates, rebuilt on each draw; path i is filled with
     * the colour of geoIds entry i.
     */
    private ArrayList<Path> allPaths;

    /**
     * Each constructor turns warnSwitch off after the parent constructor has run.
     */
    public HeatMapChart(Context context) {
        super(context);
        this.warnSwitch = false;
    }

    public HeatMapChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.warnSwitch = false;
    }

    public HeatMapChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.warnSwitch = false;
    }

    /**
     * Creates allPaths after the parent setup, so the list exists before the first draw.
     */
    @Override
    protected void init() {
        super.init();
        allPaths = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until region bounds are known; the matrix is prepared only once, but
        // paths are rebuilt from the current transform every frame so pan and zoom show up.
        if (regionBounds != null){
            if (!initialized){
                prepareMatrix();
                initialized = true;
            }
            updatePathsAndRegions();
            mRenderPaint.setColor(backgroundColor);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(defaultTextColor);
            // Paths beyond geoIds.size() are skipped, and an id with no colour entry falls back to
            // the background colour. Fill comes before stroke so the outline stays on top.
            for (int i = 0 ; i < allPaths.size() ; i++){
                if (i < geoIds.size()) {
                    if (geoIdColorMap.get(geoIds.get(i)) == null){
                        mRenderPaint.setColor(backgroundColor);
                    }else {
                        mRenderPaint.setColor(geoIdColorMap.get(geoIds.get(i)).intValue());
                    }
                    canvas.drawPath(allPaths.get(i), mRenderPaint);
                    canvas.drawPath(allPaths.get(i), strokePaint);
                }
            }
            //高亮
            if (currentPlaceIndex != -1 && currentPlaceIndex < geoIds.size()){
                // The selected region is filled with its highlight colour, or the background
                // colour if it has none, and then covered with a translucent white layer that
                // lightens it.
                String currentId = geoIds.get(currentPlaceIndex);
                if (geoIdHighlightColorMap.containsKey(currentId)){
                    mHighlightPaint.setColor(geoIdHighlightColorMap.get(currentId).intValue());
                }else {
                    mHighlightPaint.setColor(backgroundColor);
                }
                canvas.drawPath(tapPaths.get(currentPlaceIndex), mHighlightPaint);
                Paint whitePaint = new Paint(mHighlightPaint);
                whitePaint.setColor(Color.parseColor("#8AFFFFFF"));
                canvas.drawPath(tapPaths.get(currentPlaceIndex), whitePaint);
            }
            drawnRectFList.clear();
            // Label size grows with the square root of the zoom, so at zoom 4 the 8sp text is
            // drawn at twice its size.
            textPaint.setTextSize(Utils.convertSpToPixel(8) * ((float)Math.sqrt(currentZoom)));
            for (int i = 0 ; i < geoIds.size() ; i++){
                String currentId = geoIds.get(i);
                int valueStatus = -1;
                if (geoIdValueMap.get(currentId) != null){
                    valueStatus = geoIdValueMap.get(currentId).intValue();
                }
                // Levels -1, 0 and 1 use textColor[0], and levels 2 and 3 use textColor[1]; any
                // other value keeps the colour left by the previous id.
                if (valueStatus == -1){
                    textPaint.setColor(textColor[0]);
                }else if (valueStatus == 0 || valueStatus == 1){
                    textPaint.setColor(textColor[0]);
                }else if (valueStatus == 2 || valueStatus == 3){
                    textPaint.setColor(textColor[1]);
                }
                // A name is drawn when place names are enabled or the id has a level; its stored
                // anchor is in map units and is transformed here, and hasSpaceToDraw decides
                // whether it fits.
                if (showPlaceName || valueStatus != -1){
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    PointF textCoor = geoIdTextPointFMap.get(currentId);
                    if (textCoor != null){
                        float[] points = { textCoor.x, textCoor.y };
                        transformPointArray(points);
                        String text = geoIdGeoNameMap.get(currentId);
                        if (hasSpaceToDraw(points, text, textPaint)){
                            canvas.drawText(text, points[0], points[1], textPaint);
                        }
                    }
                }
            }
            drawSouthChinaSeaIslands(canvas, currentZoom);
        }
    }

    /**
     * Left empty: this chart rebuilds its paths through the no-argument overload instead.
     */
    @Override
    protected void updatePathsAndRegions(float zoom) {
        //热点地图不需要使用这个方法
    }

    /**
     * Rebuilds tap paths and regions for each id in geoIds order, plus the label anchor of each id
     * that has a coordinate.
     */
    @Override
    protected void updatePathsAndRegions() {
        tapPaths.clear();
        tapRegions.clear();
        allPaths.clear();
        allPaths.addAll(getTransformPaths(paths));
        geoIdTextPointFMap.clear();

        for (int i = 0 ; i < geoIds.size() ; i++){
            String currentId = geoIds.get(i);

            //获取文字的位置，放在前面目的是使板块没数据的时候也能显示
            if (geoIdCoorMap.get(currentId) != null){
                // The coordinate list holds longitude at index 0 and latitude at index 1; the
                // anchor is kept untransformed and mapped to screen space in onDraw.
                float longitude = geoIdCoorMap.get(currentId).get(0).floatValue();
                float latitude = geoIdCoorMap.get(currentId).get(1).floatValue();

                //给文字添加的线条位置
                Path textPath = new Path();
                textPath.moveTo(longitude - 0.1f * longitudeDiff, latitude);
                textPath.lineTo(longitude + 0.2f * longitudeDiff, latitude);
                textPath.close();
                transformPath(textPath);
                PointF textCoor = new PointF(longitude, latitude);

                geoIdTextPointFMap.put(currentId, textCoor);
                // With no value data at all, nothing is added for this id. An id whose value is
                // missing or -1 gets a null tap path and region in its slot, so it cannot be
                // tapped.
                if (geoIdValueMap != null && geoIdValueMap.size() > 0){
                    Number value = geoIdValueMap.get(currentId);
                    if (value == null){
                        tapPaths.add(null);
                        tapRegions.add(null);
                        continue;
                    }else {
                        if (value.intValue() == -1){
                            tapPaths.add(null);
                            tapRegions.add(null);
                            continue;
                        }
                    }
                    if (pathsIndexMap != null){
                        //判断id是否在map中
                        Integer index = pathsIndexMap.get(currentId);
                        // The path is found through pathsIndexMap and transformed, then turned
                        // into a Region clipped to its own bounds (truncated to int), so a touch
                        // can be tested against its shape.
                        if (index != null){
                            //匹配成功
                            int i2 = index.intValue();
                            Path tempPath = getTransformPath(paths.get(i2));
                            tapPaths.add(tempPath);
                            //构建tapRegion
                            RectF bounds = new RectF();
                            tempPath.computeBounds(bounds, true);
                            Region region = new Region();
                            region.setPath(tempPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
                            tapRegions.add(region);
                        }
                    }
                }
            }else {
                tapPaths.add(null);
                tapRegions.add(null);
            }
        }
    }

    /**
     * Builds the per-id maps from data set 0 only; entries, colors and highlightColors are read at
     * the same index i as the x values, so each needs at least as many items.
     */
    @Override
    public void prepareGeoData() {
        geoIdValueMap.clear();
        geoIdColorMap.clear();
        geoIdHighlightColorMap.clear();
        categoryArray = mCurrentData.getXVals();
        //只需要使用第一个数据集的数据就可以了
        ArrayList<? extends Entry> entries
                = mCurrentData.getDataSetByIndex(0).getYVals();
        int[] colors = mCurrentData.getColors();
        int[] highlightColors = mCurrentData.getHighlightColors();

        for (int i = 0 ; i < categoryArray.size() ; i++){
            Float yVal = entries.get(i).getVal();
            // A NaN value marks an id with no data: it gets level -1, the background fill and
            // highlightColors[0] as its highlight.
            if (Float.valueOf(yVal).isNaN()){
                //没数据时使用背景色
                geoIdValueMap.put(categoryArray.get(i), -1);
                geoIdColorMap.put(categoryArray.get(i), backgroundColor);
                geoIdHighlightColorMap.put(categoryArray.get(i), highlightColors[0]);
                continue;
            }

            // Levels come from thresholds 1 to 3 of marginYValues: with thresholds 10, 20 and 30,
            // a value of 5 is level 0, 15 is 1, 25 is 2, and 30 or more is 3.
            geoIdColorMap.put(categoryArray.get(i), colors[i]);
            geoIdHighlightColorMap.put(categoryArray.get(i), highlightColors[i]);

            //判断一下等级
            if (yVal < marginYValues[1])
                geoIdValueMap.put(categoryArray.get(i), 0);
            else if (yVal >= marginYValues[1] && yVal < marginYValues[2])
                geoIdValueMap.put(categoryArray.get(i), 1);
            else if (yVal >= marginYValues[2] && yVal < marginYValues[3])
                geoIdValueMap.put(categoryArray.get(i), 2);
            else
                geoIdValueMap.put(categoryArray.get(i), 3);
        }
    }

    /**
     * Maps the selected index back to its id, or returns null for -1 (no selection).
     */
    @Override
    protected String getSelectedGeoId(int currentPlaceIndex) {
        return currentPlaceIndex == -1 ? null : geoIds.get(currentPlaceIndex);
    }
}
