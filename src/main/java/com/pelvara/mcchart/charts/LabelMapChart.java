/*
 * Draws a map whose places are marked by text labels instead of coloured shapes. prepareGeoData
 * turns the current data set into per-place maps: a value bucket from 0 to 3 (or -1 for NaN), a
 * text colour, a highlight colour and, through genLabelTextSizeMap, a text-size group. Each onDraw
 * calls updatePathsAndRegions to rebuild the screen-space outlines, label anchor points and tap
 * regions. It then paints every outline in the background colour, highlights the selected place,
 * and draws each label, with a symbol in front of it when the place has a valid value. The
 * position in geoIds indexes tapPaths, tapRegions and tapBgRegions, and null entries stand in for
 * places that have no region.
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
import com.pelvara.mcchart.map.gis.type.GISBubbleType;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

public class LabelMapChart extends MapChart {
    /**
     * A diamond symbol's half-height is this factor times its half-width, so a half-width of 10
     * gives a half-height of 15.
     */
    private static final float DIAMOND_Y_TO_X_ASPECT_RATIO = 1.5f;
    protected ArrayList<String> bubbleGeoIds;
    private GISBubbleType symbolType;
    private int symbolColor;
    /**
     * Screen-space copies of every region outline, rebuilt on each draw and painted as the plain
     * map background.
     */
    private ArrayList<Path> bgPaths;

    /**
     * Every constructor sets the same defaults: a grey circle symbol and warnSwitch turned off.
     */
    public LabelMapChart(Context context) {
        super(context);
        symbolType = GISBubbleType.CIRCLE;
        symbolColor = Color.parseColor("#cccccc");
        warnSwitch = false;

    }

    public LabelMapChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        symbolType = GISBubbleType.CIRCLE;
        symbolColor = Color.parseColor("#cccccc");
        warnSwitch = false;
    }

    public LabelMapChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        symbolType = GISBubbleType.CIRCLE;
        symbolColor = Color.parseColor("#cccccc");
        warnSwitch = false;
    }

    /**
     * The new symbol is used from the next draw on. symbolType must not be null, because the
     * switch statements on it would throw a NullPointerException.
     */
    public void setSymbolInfo(GISBubbleType symbolType,
                              int symbolColor) {
        this.symbolType = symbolType;
        this.symbolColor = symbolColor;
    }

    @Override
    protected void init() {
        // The lists are created here, and they must exist before onDraw or updatePathsAndRegions
        // touches them.
        super.init();
        bgPaths = new ArrayList<>();
        bubbleGeoIds = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing below runs until regionBounds is set. The matrix is prepared only once, on the
        // first draw that has bounds.
        super.onDraw(canvas);

        if(regionBounds != null) {
            if(!initialized) {
                prepareMatrix();
                initialized = true;
            }

            // Runs on every frame so that paths, anchor points and tap regions follow the current
            // matrix and zoom.
            updatePathsAndRegions(); // update paths to be highlighted & regions for gesture detection

            mRenderPaint.setColor(backgroundColor);
            strokePaint.setColor(strokeColor);
            textPaint.setColor(defaultTextColor);
            // Each outline is drawn twice, filled first and then stroked, so the border lies on
            // top of the fill.
            for (int i = 0; i < bgPaths.size(); i++){
                canvas.drawPath(bgPaths.get(i), mRenderPaint);
                canvas.drawPath(bgPaths.get(i), strokePaint);
            }

            // set highlight color
            if(currentPlaceIndex != -1
                    && currentPlaceIndex < geoIds.size()) {
                // The highlight is drawn only when a highlight colour was recorded for the
                // selected place, and it uses the tap path at the same index.
                String geoId = geoIds.get(currentPlaceIndex);
                if(geoIdHighlightColorMap.containsKey(geoId)) {
                    mHighlightPaint.setColor(geoIdHighlightColorMap.get(geoId).intValue());
                    canvas.drawPath(tapPaths.get(currentPlaceIndex), mHighlightPaint);
                }
            }

            // draw geo name
            drawnRectFList.clear();
            // Both lists are cleared before the label loop, so overlap checks and label tap
            // regions only reflect labels drawn in this frame.
            tapBgRegions.clear();
            for(int i = 0; i < geoIds.size(); i++) {
                String geoId = geoIds.get(i);
                // A label is drawn when place names are shown in general, or when the place has a
                // colour, a non-NaN value other than -1, and a non-NaN size group.
                if(showPlaceName || (geoIdColorMap.containsKey(geoId)
                        && geoIdValueMap.containsKey(geoId) && !Double.isNaN(geoIdValueMap.get(geoId).doubleValue())
                        && geoIdValueMap.get(geoId).intValue() != -1
                        && labelTextSizeMap.containsKey(geoId)
                        && !Double.isNaN(labelTextSizeMap.get(geoId).doubleValue()))
                        ) {
                    // A size group other than -1 selects the data colour. Otherwise the first
                    // default text colour is used.
                    if(labelTextSizeMap.containsKey(geoId)
                            && labelTextSizeMap.get(geoId).intValue() != -1) {
                        textPaint.setColor(geoIdColorMap.get(geoId).intValue());
                    } else {
                        textPaint.setColor(textColor[0]);
                    }
                    // This copy keeps a fixed 8 sp base size scaled by the zoom, and it only sizes
                    // the symbol, so symbols do not grow with the size group.
                    Paint paint = new Paint(textPaint);
                    // Text scales with the square root of the zoom, so at zoom 4 an 8 sp label is
                    // drawn at twice its size.
                    paint.setTextSize(Utils.convertSpToPixel(8) * (float)Math.sqrt(currentZoom));
                    int textSize = 8;
                    if(labelTextSizeMap.size() != 0
                            && labelTextSizeMap.containsKey(geoId)) {
                        int textSizeGroup = labelTextSizeMap.get(geoId).intValue();
                        if (textSizeGroup != -1) {
                            if (labelTextSizeRange != null && labelTextSizeRange.length == 2
                                    && bubbleSizeList != null && bubbleSizeList.size() != 0) {
                                int minSize = labelTextSizeRange[0];
                                int maxSize = labelTextSizeRange[1];
                                // Integer arithmetic adds part of the size range for the group.
                                // With range {8, 16}, group 2 and 4 groups, textSize is 8 + 8*2/4
                                // = 12 sp.
                                textSize += (maxSize - minSize) * textSizeGroup
                                        / ((bubbleSizeGroupArray == null) ? bubbleSizeList.size() : bubbleSizeGroupArray.length);
                            }
                        }
                    }
                    textPaint.setTextSize(Utils.convertSpToPixel(textSize) * (float)Math.sqrt(currentZoom));
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    PointF position = geoIdTextPointFMap.get(geoIds.get(i));
                    // A place with no anchor point still adds a null region, keeping tapBgRegions
                    // aligned with geoIds.
                    if (position == null) {
                        tapBgRegions.add(null);
                        continue;
                    }
                    float[] textLoc = new float[]{position.x, position.y};
                    // Anchor points are stored in map coordinates and are mapped to screen pixels
                    // only here.
                    transformPointArray(textLoc);

                    String geoName = geoIdGeoNameMap.get(geoIds.get(i));
                    int textHeight = Utils.calcTextHeight(textPaint, geoName);
                    int textWidth = Utils.calcTextWidth(textPaint, geoName);
                    // A place without a valid value gets only its name, drawn if the inherited
                    // space check allows it, and it cannot be tapped through its label.
                    if(!geoIdValueMap.containsKey(geoId)
                            || geoIdValueMap.get(geoId).intValue() == -1) {
                        if(hasSpaceToDraw(textLoc, geoName, textPaint)) {
                            canvas.drawText(geoName, textLoc[0], textLoc[1], textPaint);
                        }
                        tapBgRegions.add(null);
                    } else {
                        Paint symbolPaint = new Paint();
                        symbolPaint.setColor(symbolColor);
                        // The symbol's radius is half the height of the name at the base 8 sp
                        // size.
                        int size = Utils.calcTextHeight(paint, geoName) / 2;
                        // With ignoreOverlap set to true, this call always succeeds. It still
                        // records the label's bounds for later overlap checks.
                        if(hasSpaceToDrawInLabelMap(textLoc, symbolType, size, geoName, textPaint, true)) {
                            float[] textLoc2 = drawLabelSymbol(canvas, symbolPaint, symbolType, size, textLoc);
                            // The text starts 2 px to the right of the point returned for the
                            // symbol, and the tap region covers the text's box above that
                            // baseline.
                            canvas.drawText(geoName, textLoc2[0] + 2, textLoc2[1], textPaint);
                            Region bgRegion = new Region((int)(textLoc2[0] + 2), (int)(textLoc2[1] - textHeight),
                                    (int)(textLoc2[0] + 2 + textWidth), (int)(textLoc2[1]));
                            tapBgRegions.add(bgRegion);
                        }
                    }
                } else {
                    // Places that are not labelled still add a null region, keeping the indexes
                    // aligned.
                    tapBgRegions.add(null);
                }
            }

            drawSouthChinaSeaIslands(canvas, currentZoom);
        }
    }

    /**
     * Draws the symbol centred on textLoc and returns the baseline origin for the text, at the
     * symbol's right edge and lower edge. An unlisted type draws nothing and returns (0, 0).
     */
    private float[] drawLabelSymbol(Canvas canvas, Paint symbolPaint, GISBubbleType symbolType, int size, float[] textLoc) {
        float[] textLoc2 = new float[2];
        switch (symbolType) {
            case CIRCLE:
                canvas.drawCircle(textLoc[0], textLoc[1], size, symbolPaint);
                textLoc2[0] = textLoc[0] + size;
                textLoc2[1] = textLoc[1] + size;
                break;
            case RECT:
                canvas.drawRect(textLoc[0] - size, textLoc[1] - size, textLoc[0] + size, textLoc[1] + size,
                        symbolPaint);
                textLoc2[0] = textLoc[0] + size;
                textLoc2[1] = textLoc[1] + size;
                break;
            case DIAMOND:
                // The cast truncates the value: a size of 10 gives a half-height of 15, and a size
                // of 7 gives 10.
                int heightForDiamond = (int)(size * DIAMOND_Y_TO_X_ASPECT_RATIO);
                Path path = new Path();
                path.moveTo(textLoc[0], textLoc[1] + heightForDiamond);
                path.lineTo(textLoc[0] - size, textLoc[1]);
                path.lineTo(textLoc[0], textLoc[1] - heightForDiamond);
                path.lineTo(textLoc[0] + size, textLoc[1]);
                path.close();
                canvas.drawPath(path, symbolPaint);
                textLoc2[0] = textLoc[0] + size;
                textLoc2[1] = textLoc[1] + size;
                break;
            case TRIANGLE:
                // These offsets put the triangle's corners on a circle of radius size.
                // heightForTriangle is the horizontal half-base and widthForTriangle is the drop
                // below the centre, so a size of 10 gives 8 and 5.
                int heightForTriangle = (int)(size * Math.cos(Math.PI / 6));
                int widthForTriangle = (int)(size * Math.sin(Math.PI / 6));
                Path path2 = new Path();
                path2.moveTo(textLoc[0], textLoc[1] - size);
                path2.lineTo(textLoc[0] - heightForTriangle, textLoc[1] + widthForTriangle);
                path2.lineTo(textLoc[0] + heightForTriangle, textLoc[1] + widthForTriangle);
                path2.close();
                canvas.drawPath(path2, symbolPaint);
                textLoc2[0] = textLoc[0] + heightForTriangle;
                textLoc2[1] = textLoc[1] + widthForTriangle;
                break;
            default:
                break;
        }
        return textLoc2;
    }

    /**
     * Builds a box around the symbol plus a 2 px gap and the text width, using the same shape
     * extents as drawLabelSymbol. The box is rejected only when overlap is checked and the
     * inherited isOverLap finds a clash. Any accepted box is added to drawnRectFList.
     */
    private synchronized boolean hasSpaceToDrawInLabelMap(float[] textLoc, GISBubbleType symbolType, int size, String geoName, Paint paint, boolean ignoreOverlap) {
        float width = Utils.calcTextWidth(paint, geoName);
        float left = 0, top = 0, right = 0, bottom = 0;
        switch (symbolType) {
            case CIRCLE:
            case RECT:
                left = textLoc[0] - size;
                top = textLoc[1] - size;
                right = textLoc[0] + size + 2 + width;
                bottom = textLoc[1] + size;
                break;
            case DIAMOND:
                left = textLoc[0] - size;
                // Unlike the drawn diamond, this product is not truncated, so the box can be
                // slightly taller than the shape.
                top = textLoc[1] - size * DIAMOND_Y_TO_X_ASPECT_RATIO;
                right = textLoc[0] + size + 2 + width;
                bottom = textLoc[1] + size * DIAMOND_Y_TO_X_ASPECT_RATIO;
                break;
            case TRIANGLE:
                left = (float)(textLoc[0] - size * Math.cos(Math.PI / 6));
                top = textLoc[1] - size;
                right = (float)(textLoc[0] + size * Math.cos(Math.PI / 6) + 2 + width);
                bottom = (float)(textLoc[1] + size * Math.sin(Math.PI / 6));
                break;
            default:
                break;
        }
        RectF textBound = new RectF(left, top, right, bottom);
        if(!ignoreOverlap && isOverLap(textBound)) {
            return false;
        } else {
            drawnRectFList.add(textBound);
            return true;
        }
    }

    @Override
    protected String getSelectedGeoId(int index) {
        // An index of -1 means nothing is selected. Any other index is looked up directly in
        // geoIds.
        return (index == -1) ? null : geoIds.get(index);
    }

    /**
     * This override leaves the zoom-specific rebuild empty. The rebuild happens in the no-argument
     * version, which onDraw calls on every frame.
     */
    @Override
    protected void updatePathsAndRegions(float zoom) {

    }

    @Override
    protected void updatePathsAndRegions() {
        tapPaths.clear();
        tapRegions.clear();
        bgPaths.clear();
        // The background is rebuilt from the untransformed source paths on every call, so the
        // current matrix is applied afresh each time.
        bgPaths.addAll(getTransformPaths(paths));
        geoIdTextPointFMap.clear();
        Path drawPath;
        for(int i = 0; i < geoIds.size(); i++) {
            String geoId = geoIds.get(i);
            // A place without coordinates still adds null entries, so tapPaths and tapRegions stay
            // indexed like geoIds.
            if(geoIdCoorMap.get(geoId) != null) {
                float lng = geoIdCoorMap.get(geoId).get(0).floatValue();
                float lat = geoIdCoorMap.get(geoId).get(1).floatValue();
                drawPath = new Path();
                float drawWidth = 0.2f * longitudeDiff;
                drawPath.moveTo(lng - drawWidth / 2, lat);
                drawPath.lineTo(lng + drawWidth, lat);
                drawPath.close();
                transformPath(drawPath);

                PointF position = new PointF(lng, lat);
                // The stored anchor is the raw longitude and latitude. onDraw transforms it at
                // draw time.
                geoIdTextPointFMap.put(geoId, position);

                if(geoIdValueMap != null
                        && geoIdValueMap.size() > 0) {
                    Number value = geoIdValueMap.get(geoId);
                    if (value != null) {
                        // A valid value makes the place's region outline tappable. The region is
                        // clipped to the bounding box of that outline.
                        if (value.intValue() != -1) {
                            if(pathsIndexMap != null) {
                                Integer pathIndex = pathsIndexMap.get(geoId);
                                if (pathIndex != null) {
                                    drawPath = getTransformPath(paths.get(pathIndex));
                                    tapPaths.add(drawPath);

                                    RectF rectF = new RectF();
                                    drawPath.computeBounds(rectF, true);
                                    Region region = new Region();
                                    region.setPath(drawPath, new Region((int) rectF.left, (int) rectF.top,
                                            (int) rectF.right, (int) rectF.bottom));
                                    tapRegions.add(region);
                                }
                            }
                        } else {
                            tapPaths.add(null);
                            tapRegions.add(null);
                        }
                    } else {
                        tapPaths.add(null);
                        tapRegions.add(null);
                    }
                }
            } else {
                tapPaths.add(null);
                tapRegions.add(null);
            }
        }
    }

    @Override
    protected void prepareGeoData() {
        // All per-place maps are cleared first, so places missing from the new data keep no old
        // values.
        geoIdValueMap.clear();
        geoIdColorMap.clear();
        labelTextSizeMap.clear();
        geoIdHighlightColorMap.clear();
        categoryArray = mCurrentData.getXVals();
        ArrayList<? extends Entry> yValList = mCurrentData
                .getDataSetByIndex(0).getYVals();
        int[] colorArray = mCurrentData.getColors();
        int[] highColorArray = mCurrentData.getHighlightColors();
        for(int i = 0; i < categoryArray.size(); i++) {
            genLabelTextSizeMap(i);
            // A NaN value marks the place as -1 and gives it the default text colour. Every place
            // shares the first highlight colour.
            if(Float.valueOf(yValList.get(i).getVal()).isNaN()) {
                geoIdValueMap.put(categoryArray.get(i), -1);
                geoIdColorMap.put(categoryArray.get(i), defaultTextColor);
                geoIdHighlightColorMap.put(categoryArray.get(i), highColorArray[0]);
            } else {
                geoIdColorMap.put(categoryArray.get(i), colorArray[i]);
                geoIdHighlightColorMap.put(categoryArray.get(i), highColorArray[0]);
                float value = yValList.get(i).getVal();
                // Values are bucketed by the margins at indexes 1 to 3. With margins {0, 10, 20,
                // 30}, -5 gives 0, 15 gives 1 and 35 gives 3.
                if(value < marginYValues[1]) {
                    geoIdValueMap.put(categoryArray.get(i), 0);
                } else if(value >= marginYValues[1] && value < marginYValues[2]) {
                    geoIdValueMap.put(categoryArray.get(i), 1);
                } else if(value >= marginYValues[2] && value < marginYValues[3]) {
                    geoIdValueMap.put(categoryArray.get(i), 2);
                } else {
                    geoIdValueMap.put(categoryArray.get(i), 3);
                }
            }
        }
    }

    /**
     * Sets the size group for one place, and only when both the group ranges and the size list
     * exist. Ranges are half-open [from, to). A value below the first range it fails falls to
     * group 0, and a value above every range takes the last group. With ranges {{0, 10}, {10,
     * 20}}, 15 and 25 both give group 1 and -3 gives group 0.
     */
    private void genLabelTextSizeMap(int index) {
        if(bubbleSizeGroupArray != null
                && bubbleSizeList != null) {
            // A place past the end of the size list gets group 0 if the list is empty and -1
            // otherwise.
            if (index >= bubbleSizeList.size()) {
                labelTextSizeMap.put(categoryArray.get(index),
                        (bubbleSizeList.size() == 0) ? 0 : -1);
                return;
            }
            float value = Float.valueOf(bubbleSizeList.get(index));
            if (Float.isNaN(value)) {
                labelTextSizeMap.put(categoryArray.get(index), -1);
                return;
            }
            for (int i = 0; i < bubbleSizeGroupArray.length; i++) {
                float[] item = bubbleSizeGroupArray[i];
                // A range without exactly two bounds ends the search with group 0.
                if (item.length != 2) { // is 2 elements corresponding to: from, to
                    labelTextSizeMap.put(categoryArray.get(index), 0);
                    return;
                }
                if (value >= item[0] && value < item[1]) {
                    labelTextSizeMap.put(categoryArray.get(index), i);
                    return;
                } else {
                    if (value >= item[1]) {
                        if (i == bubbleSizeGroupArray.length - 1) { // at the last line
                            labelTextSizeMap.put(categoryArray.get(index), bubbleSizeGroupArray.length - 1);
                            return;
                        }
                        continue; // next line
                    } else {
                        labelTextSizeMap.put(categoryArray.get(index), 0);
                        return;
                    }
                }
            }
        }
    }
}
