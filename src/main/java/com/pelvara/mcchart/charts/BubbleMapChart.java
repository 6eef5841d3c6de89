/*
 * Draws a map whose regions are plain background shapes, with a translucent circle for each data
 * category placed at that place's coordinate and sized from its value. prepareGeoData fills the id
 * list, names, colors and values from the first data set, and loadProvinceInfo copies place names
 * and coordinates from the parent's maps. Each onDraw rebuilds every path and tap region through
 * the no-argument updatePathsAndRegions. It then paints backgrounds, labels, bubbles and the
 * selected bubble in that order. tapPaths and tapRegions are built in bubbleGeoIds order, which is
 * how currentPlaceIndex picks a bubble.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.map.CityModel;
import com.pelvara.mcchart.map.MapHelper;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

public class BubbleMapChart extends MapChart{
    /**
     * Region outlines after transformation, refilled on every updatePathsAndRegions call and drawn
     * first so labels and bubbles lie above them.
     */
    private ArrayList<Path> bgPaths;


    public BubbleMapChart(Context context) {
        super(context);
        warnSwitch = false;
    }

    public BubbleMapChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        warnSwitch = false;
    }

    public BubbleMapChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        warnSwitch = false;
    }

    @Override
    protected void init() {
        super.init();
        // Both lists must exist before any draw or prepareGeoData call, since those clear and read
        // them without null checks.
        bgPaths = new ArrayList<>();
        bubbleGeoIds = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing can be placed until the parent has region bounds, so drawing stops after the
        // parent's own pass.
        if(regionBounds == null) return;

        // The matrix is prepared only on the first draw that has bounds; later draws reuse it.
        if (!initialized) {
            prepareMatrix();
            initialized = true;
        }
        // Paths are rebuilt from scratch on each frame so bubbles and labels follow the current
        // transform and data.
        updatePathsAndRegions();
        mRenderPaint.setColor(backgroundColor);
        strokePaint.setColor(strokeColor);
        textPaint.setColor(defaultTextColor);

        for (int i = 0; i < bgPaths.size(); i++) {
            canvas.drawPath(bgPaths.get(i), mRenderPaint);
            canvas.drawPath(bgPaths.get(i), strokePaint);
        }

        // Label size grows with the square root of zoom, so at zoom 4 an 8sp label is drawn at
        // 16sp, more slowly than the map itself scales.
        textPaint.setTextSize(Utils.convertSpToPixel(8) * (float) Math.sqrt(currentZoom));
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawnRectFList.clear();
        for (int i = 0; i < geoIds.size(); i++) {
            String geoId = geoIds.get(i);
            // With place names turned off, only ids holding a non-NaN value get a label; with them
            // on, every id that has an anchor point is a candidate.
            if (!showPlaceName && (!geoIdValueMap.containsKey(geoId) || Double.isNaN(geoIdValueMap.get(geoId).doubleValue()))) {
                continue;
            }
            PointF key = geoIdTextPointFMap.get(geoId);
            if (key == null) continue;

            // Anchor points are stored untransformed, so each is mapped to screen space here;
            // labels that hasSpaceToDraw rejects are skipped.
            float[] fSrc = new float[]{key.x, key.y};
            transformPointArray(fSrc);

            String geoName = geoIdGeoNameMap.get(geoId);
            if(hasSpaceToDraw(fSrc, geoName, textPaint)){
                canvas.drawText(geoName, fSrc[0], fSrc[1], textPaint);
            }
        }

        if (!mDataNotSet) {
            for (int i = 0; i < bubbleGeoIds.size(); i++) {
                // NaN values get no bubble; the same ids also get no circle path from
                // updatePathsAndRegions.
                if (Double.valueOf(geoIdValueMap.get(bubbleGeoIds.get(i)).doubleValue()).isNaN()) {
                    continue;
                }
                circlePaint.setColor(geoIdColorMap.get(bubbleGeoIds.get(i)));
                // Fill and outline use the category color at alpha 152 of 255, so overlapping
                // bubbles and the map below stay visible.
                circlePaint.setAlpha(152);
                bubblePaint.setColor(geoIdColorMap.get(bubbleGeoIds.get(i)));
                bubblePaint.setAlpha(152);
                Path path = bubbleGeoIdCirclePathMap.get(bubbleGeoIds.get(i));
                if (path != null) {
                    canvas.drawPath(path, bubblePaint);
                    canvas.drawPath(path, circlePaint);
                }
            }
            // A currentPlaceIndex of -1, or one not below the bubble count, means no selection is
            // drawn.
            if (currentPlaceIndex == -1 || currentPlaceIndex >= bubbleGeoIds.size()){
                // draw nothing
            }else{
                // The selected bubble is repainted with its highlight color, then the tapBgPaths
                // entry at the same index is painted over it with the highlight paint.
                String geoId = bubbleGeoIds.get(currentPlaceIndex);
                mHighlightPaint.setColor(geoIdHighlightColorMap.get(geoId));
                circlePaint.setColor(geoIdHighlightColorMap.get(geoId));
                Path path = bubbleGeoIdCirclePathMap.get(currentPlaceId);
                canvas.drawPath(path, mHighlightPaint);
                canvas.drawPath(path, circlePaint);

                if (!geoIdHighlightColorMap.containsKey(geoId)) {
                    mHighlightPaint.setColor(backgroundColor);
                }
                canvas.drawPath(tapBgPaths.get(currentPlaceIndex), mHighlightPaint);

            }

        }
        // Called after all bubbles and the selection so its output is painted on top.
        drawSouthChinaSeaIslands(canvas, currentZoom);

    }



    /**
     * The zoom-taking overload does nothing here; all rebuilding happens in the no-argument
     * version below.
     */
    @Override
    protected void updatePathsAndRegions(float zoom) {
        return;
    }

    @Override
    protected void updatePathsAndRegions() {
        // All tap lists are emptied first because the loops below append to them; leftover entries
        // would shift the index mapping.
        tapPaths.clear();
        tapRegions.clear();
        tapBgPaths.clear();
        tapBgRegions.clear();
        bgPaths.clear();

        bgPaths.addAll(getTransformPaths(paths));

        bubbleGeoIdCirclePathMap.clear();
        for (int geoIdIndex = 0; geoIdIndex < bubbleGeoIds.size(); geoIdIndex++) {
            String geoId = bubbleGeoIds.get(geoIdIndex);
            if (bubbleGeoIdCoorMap.get(geoId) == null) continue;
            if (geoIdValueMap.get(geoId) == null) continue;
            float cx = bubbleGeoIdCoorMap.get(geoId).get(0);
            float cy = bubbleGeoIdCoorMap.get(geoId).get(1);
            double value = geoIdValueMap.get(geoId).doubleValue();
            // An id whose value is NaN or exactly -1 gets no circle.
            if(Double.valueOf(value).isNaN()||value==-1){
                continue;
            }

            Path circlePath = new Path();
            // Radius grows with the value's position above mYChartMin: with sizeDiff 200 and zoom
            // 2, a value at mYChartMin gives (0+1)*200/20/2 = 5, and a value mDeltaY higher gives
            // 10. When mDeltaY is 0 the radius is sizeDiff/10 and is not divided by zoom.
            float r = mDeltaY == 0 ? (float) sizeDiff / 10 : (float) (((value - mYChartMin) / mDeltaY + 1.0) * sizeDiff / 20.0 / currentZoom);
            float[] fSrc = new float[]{cx, cy};
            // The center goes through scaleMatrix first, and the finished circle then goes through
            // transformPath, so the radius is applied in the scaled space.
            scaleMatrix.mapPoints(fSrc);
            circlePath.addCircle(fSrc[0], fSrc[1], r, Path.Direction.CW);

            transformPath(circlePath);
            bubbleGeoIdCirclePathMap.put(geoId, circlePath);

        }

        // Each bubble id appends one entry to tapPaths and tapRegions, null where there is no
        // circle, so those lists stay aligned with bubbleGeoIds positions.
        for (String geoId : bubbleGeoIds) {
            Path path = bubbleGeoIdCirclePathMap.get(geoId);
            if (path == null) {
                tapPaths.add(null);
                tapRegions.add(null);
                tapBgPaths.add(null);
                tapBgRegions.add(null);
                continue;
            }
            Path tempPath = new Path(path);
            tapPaths.add(tempPath);
            RectF rectF = new RectF();
            // The region is clipped to the path's bounds, truncated to whole pixels by the int
            // casts.
            tempPath.computeBounds(rectF, true);
            Region region = new Region();
            region.setPath(tempPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            tapRegions.add(region);

            // A background path is added only when pathsIndexMap knows the id, turning the region
            // outline at that index into a tap target.
            if (pathsIndexMap != null) {
                Integer index = pathsIndexMap.get(geoId);
                if (index != null) {
                    Path bgPath = getTransformPath(paths.get(index));
                    tapBgPaths.add(bgPath);
                    RectF bgRectF = new RectF();
                    bgPath.computeBounds(bgRectF, true);
                    Region bgRegion = new Region();
                    bgRegion.setPath(bgPath, new Region((int) bgRectF.left, (int) bgRectF.top, (int) bgRectF.right, (int) bgRectF.bottom));
                    tapBgRegions.add(bgRegion);
                }
            }
        }

        // Calculate all City Coor
        geoIdTextPointFMap.clear();
        // Label anchors are the raw bubble coordinates of every id in geoIds; onDraw transforms
        // them itself.
        for (int geoIdIndex = 0; geoIdIndex < geoIds.size(); geoIdIndex++) {
            String geoId = geoIds.get(geoIdIndex);
            if (bubbleGeoIdCoorMap.get(geoId) == null)
                continue;
            float cx = bubbleGeoIdCoorMap.get(geoId).get(0);
            float cy = bubbleGeoIdCoorMap.get(geoId).get(1);
            PointF pointF = new PointF(cx, cy);
            geoIdTextPointFMap.put(geoId, pointF);
        }
    }


    @Override
    public void prepareGeoData() {
        // Ids, names and values are cleared, but the color maps are only overwritten per key, so
        // colors of ids from earlier data stay in them.
        bubbleGeoIds.clear();
        bubbleGeoIdGeoNameMap.clear();
        geoIdValueMap.clear();
        categoryArray = mCurrentData.getXVals();
        // Only the first data set is read, and items at position i of the categories, colors,
        // highlight colors and entries are paired, so each array needs at least as many items as
        // there are categories.
        ArrayList<? extends Entry> yVals = mCurrentData.getDataSetByIndex(0).getYVals();
        int[] chartColors = mCurrentData.getColors();
        int[] chartHighlightColors = mCurrentData.getHighlightColors();
        for (int i = 0; i < categoryArray.size(); i++) {
            bubbleGeoIds.add(categoryArray.get(i));
            // Without a base-map key every name is "--".
            String name = baseMapDataUniqKey == null ? "--" : MapHelper.findPlaceNameById(baseMapDataUniqKey, categoryArray.get(i));
            bubbleGeoIdGeoNameMap.put(categoryArray.get(i), name);
            geoIdColorMap.put(categoryArray.get(i), chartColors[i]);
            geoIdHighlightColorMap.put(categoryArray.get(i), chartHighlightColors[i]);
            float value = yVals.get(i).getVal();
            geoIdValueMap.put(categoryArray.get(i), value);
        }
        if (mapRegion.equals("2")) {

        }
    }

    @Override
    protected String getSelectedGeoId(int currentPlaceIndex1) {
        // -1 means no selection and gives null; any other index is read from bubbleGeoIds
        // directly.
        if(currentPlaceIndex1 == -1) return null;
        return bubbleGeoIds.get(currentPlaceIndex1);
    }

    @Override
    public void loadProvinceInfo(ArrayList<CityModel> cityList) {
        // After the parent loads the city list, the name and coordinate of each id in geoIds are
        // copied into the bubble maps, replacing their old contents.
        super.loadProvinceInfo(cityList);
        bubbleGeoIdGeoNameMap.clear();
        bubbleGeoIdCoorMap.clear();

        for (String key:geoIds) {
            bubbleGeoIdGeoNameMap.put(key, geoIdGeoNameMap.get(key));
            bubbleGeoIdCoorMap.put(key, geoIdCoorMap.get(key));
        }
    }
}
