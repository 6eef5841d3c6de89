/*
 * Abstract map view that loads region border paths from CityModel objects, fits the region into
 * the view with a value-to-pixel matrix, and turns touches into panning, pinch zoom, tap selection
 * and double-tap callbacks. initData calls loadProvinceInfo to fill paths, geoIds and the name and
 * centre-point maps, then setRegionBounds marks the map as loaded, which is what lets onTouchEvent
 * accept input. onLayout rebuilds mMatrixValueToPx from regionBounds, and getTransformPath layers
 * the touch matrix on top. prepare computes the value range and its quartile marks before calling
 * the subclass's prepareGeoData. Subclasses fill tapRegions and categoryArray, which tap
 * hit-testing and entry lookup read, and they place labels through hasSpaceToDraw, which records
 * every accepted label box.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.map.CityModel;
import com.pelvara.mcchart.map.ProvinceHelper;
import com.pelvara.mcchart.utils.Utils;
import com.jiahuan.svgmapview.core.helper.RectHelper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MapChart extends GridBasedChart {

    /**
     * Holds one of REGION_COUNTRY, REGION_PROVINCE or REGION_CITY; reset() resets the zoom only
     * when this equals REGION_PROVINCE.
     */
    protected String mapRegion = REGION_COUNTRY;

    protected GestureDetector mGestureDetector;

    /**
     * Five fill colours set by initColors, running from light grey to dark blue.
     */
    protected int[] colors;
    /**
     * Index 0 of this array and of circleColors gives the starting colours of bubblePaint and
     * circlePaint in init.
     */
    protected int[] bubbleColors;
    protected int[] circleColors;
    protected int highlightedColor;
    protected int defaultTextColor;
    protected int[] textColor;
    /**
     * Border paths in regionModels order, kept index-aligned with geoIds; an entry may be null,
     * because loadProvinceInfo adds the border path whether or not it exists.
     */
    protected ArrayList<Path> paths = new ArrayList<Path>();
    /**
     * Maps a geo id to its position in regionModels; loadProvinceInfo overwrites entries but never
     * clears this map, so ids from an earlier load stay in it.
     */
    protected HashMap<String, Integer> pathsIndexMap = new HashMap<String, Integer>();
    /**
     * getCurrentPlaceIndex loops over tapPaths.size() and reads tapRegions at each index, so
     * tapRegions must be at least as long as tapPaths; tapBgRegions may be shorter or null.
     */
    protected ArrayList<Path> tapPaths;
    protected ArrayList<Path> tapBgPaths;
    protected ArrayList<Region> tapRegions;
    protected ArrayList<Region> tapBgRegions;
    protected HashMap<String, Path> bubbleGeoIdCirclePathMap;

    // for bubble chart
    protected ArrayList<String> bubbleGeoIds;

    protected HashMap<String, ArrayList<Float>> bubbleGeoIdCoorMap;

    protected HashMap<String, String> bubbleGeoIdGeoNameMap;

    /**
     * Keys that setResourcesUsedOnChart reads from the resources map.
     */
    public static final String MAP_FILL_COLOR = "MAP_FILL_COLOR";
    public static final String MAP_BORDER_COLOR = "MAP_BORDER_COLOR";
    public static final String MAP_DEFAULT_TEXT_COLOR = "MAP_DEFAULT_TEXT_COLOR";
    public static final String REGION_COUNTRY = "1";
    public static final String REGION_PROVINCE = "2";
    public static final String REGION_CITY = "3";
    // {min, 1/4, 2/4, 3/4, max}
    protected float[] marginYValues = new float[5];
    protected int backgroundColor;
    protected int strokeColor;
    protected boolean showPlaceName;
    protected Paint textPaint;
    protected Paint bubblePaint;
    protected Paint strokePaint;
    protected Paint circlePaint;
    protected Bitmap southChinaSeaIslandsBmp;
    protected static final String TAG = "DetailMapChart";

    protected RectF regionBounds;

    protected String baseMapDataUniqKey;

    /**
     * Stretches y by 1.3; it is applied once to each model's border path and to every point passed
     * to transformPointArray, so points and outlines share the same stretched space.
     */
    protected Matrix scaleMatrix;
    protected ArrayList<String> geoIds;
    protected ArrayList<String> categoryArray;
    protected HashMap<String, String> geoIdGeoNameMap;
    /**
     * 地图上文字的位置
     */
    protected HashMap<String, PointF> geoIdTextPointFMap;
    protected HashMap<String, Integer> geoIdColorMap;

    protected HashMap<String, ArrayList<Float>> geoIdCoorMap;

    /**
     * Screen boxes of labels already accepted by hasSpaceToDraw; isOverLap tests each new label
     * box against them.
     */
    protected ArrayList<RectF> drawnRectFList = new ArrayList<RectF>();
    
    protected Integer[] labelTextSizeRange;
  
    protected HashMap<String, Number> geoIdValueMap;

    protected ArrayList<String> bubbleSizeList;
  
    /**
     * 需要label的地点的大小（面积）
     */
    protected HashMap<String, Number> labelTextSizeMap;
  
    /** 地图上各个省份的最高亮显示颜色 */
    protected HashMap<String, Integer> geoIdHighlightColorMap;

    protected GestureDetector.SimpleOnGestureListener mGestureListener;
    
    /** 各个地图上的气泡的size的数字范围 分段*/
    protected float[][] bubbleSizeGroupArray;

    /**
     * Spans of regionBounds on each axis, set by setRegionBounds; sizeDiff holds the smaller of
     * the two.
     */
    protected float longitudeDiff;
    protected float latitudeDiff;
    protected float sizeDiff;

    protected ArrayList<CityModel> regionModels;

    /**
     * Pinch zoom is clamped to the range 1 to 6 relative to the fitted map.
     */
    private final float minZoomValue = 1.0f;
	private final float maxZoomValue = 6.0f;
	protected final float MAX_RADIUS = Utils.convertDpToPixel(20);
	protected final float MIN_RADIUS = Utils.convertDpToPixel(5);
	// bubble area = k * value + m
	protected float k = 1;
	protected float m = 1;

    /**
     * Label text size in sp, converted to pixels for textPaint in init.
     */
    protected static final int TEXT_SIZE = 8;

    protected static final int INITIAL_BUBBLE_SIZE = 10;

    protected static final int INCREMENT_BUBBLE_SIZE = 10;

    public MapChart(Context context) {
        super(context);
    }

    public MapChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True for API level 18 and below; init switches the view to a software layer in that case.
     */
    private boolean isPreJellyBean() {
        return (Build.VERSION.SDK_INT <= 18);
    }

    /**
     * initColors must run before the paints are built, because bubblePaint and circlePaint read
     * index 0 of bubbleColors and circleColors. The paints copy the colour fields as they stand at
     * this point, so later changes from setResourcesUsedOnChart do not reach paints that already
     * exist.
     */
    @Override
    protected void init() {
        super.init();
        
        initColors();

        mRenderPaint = new Paint();
        mRenderPaint.setColor(backgroundColor);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setShader(null);

        mHighlightPaint = new Paint();
        mHighlightPaint.setColor(highlightedColor);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setShader(null);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(defaultTextColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils.convertSpToPixel(TEXT_SIZE));
        textPaint.setTextAlign(Paint.Align.CENTER);

        bubblePaint = new Paint();
        bubblePaint.setColor(bubbleColors[0]);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStrokeWidth(1.0f);

        circlePaint = new Paint();
        circlePaint.setColor(circleColors[0]);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));

        tapPaths = new ArrayList<>();
        tapRegions = new ArrayList<>();
        tapBgPaths = new ArrayList<>();
        tapBgRegions = new ArrayList<>();
        geoIdCoorMap = new HashMap<String, ArrayList<Float>>();
        geoIdGeoNameMap = new HashMap<String, String>();
        bubbleGeoIdCirclePathMap = new HashMap<String, Path>();
        geoIdValueMap = new HashMap<String, Number>();
        geoIds = new ArrayList<String>();
        
        bubbleGeoIdCoorMap = new HashMap<String, ArrayList<Float>>();
        bubbleGeoIdGeoNameMap = new HashMap<String, String>();
        geoIdTextPointFMap = new HashMap<String, PointF>();
        geoIdColorMap = new HashMap<String, Integer>();
        labelTextSizeMap = new HashMap<String, Number>();
        geoIdHighlightColorMap = new HashMap<String, Integer>();

        if (isPreJellyBean()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        scaleMatrix = new Matrix();
        scaleMatrix.setScale(1, 1.3f);
    }

    public void setShowPlaceName(boolean show) {
        showPlaceName = show;
    }

    public void setBaseMapDataUniqKey(String baseMapDataUniqKey) {
        this.baseMapDataUniqKey = baseMapDataUniqKey;
    }

    /**
     * The drawable is cast to BitmapDrawable, so any other Drawable type throws
     * ClassCastException.
     */
    public void setSouthChinaSeaIslands(Drawable drawable) {
        southChinaSeaIslandsBmp = ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Stores the given arrays and list by reference, without copying them.
     */
    public void setLabelTextSize(Integer[] labelTextSizeRange , float[][] bubbleSizeGroupArray, ArrayList<String> bubbleSizeList){
        this.labelTextSizeRange = labelTextSizeRange;
        this.bubbleSizeGroupArray = bubbleSizeGroupArray;
        this.bubbleSizeList = bubbleSizeList;
    }
    
    /**
     * Called last in prepare(), after the value range and marginYValues are set.
     */
    protected abstract void prepareGeoData();
    
    /**
     * Receives the index from getCurrentPlaceIndex, which is -1 when nothing was hit.
     */
    protected abstract String getSelectedGeoId(int currentPlaceIndex);
    
    protected abstract void updatePathsAndRegions();
    
    protected abstract void updatePathsAndRegions(float currentZoom);

    protected String currentPlaceId = null;

    protected int currentPlaceIndex = -1;

    protected boolean isMapLoadFinish = false;

    /**
     * loadProvinceInfo must run before setRegionBounds, since the bounds are computed from the
     * same models. setRegionBounds sets isMapLoadFinish, and only after that does onTouchEvent
     * handle input.
     */
    public void initData(String mapRegion, String currentPlaceId, ArrayList<CityModel> regionModels) {
        this.mapRegion = mapRegion;
        this.currentPlaceId = currentPlaceId;
        
        loadProvinceInfo(regionModels);
        setRegionBounds(ProvinceHelper.getInstance(getContext()).getProvinceBounds(regionModels));
       
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap is handled only when RectHelper.withRect, given the event, the last
                // ACTION_DOWN point and 15, returns true. A tap that fails this check still
                // returns true, so the detector treats it as consumed.
                if (RectHelper.withRect(e, start.x, start.y, 15)) {
                    Log.d("Touch Detection: ", e.getX() + ", " + e.getY());
                    currentPlaceIndex = getCurrentPlaceIndex(e);
                    MapChart.this.currentPlaceId = getSelectedGeoId(currentPlaceIndex);
                    Entry entry = getCurrentEntry(currentPlaceIndex, MapChart.this.currentPlaceId);

                    if (entry != null) {
                        // The selection listener receives the entry with data set index 0.
                        mSelectionListener.onValueSelected(entry, 0);
                    }
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("Touch Detection: ", e.getX() + ", " + e.getY());
                currentPlaceIndex = getCurrentPlaceIndex(e);
                MapChart.this.currentPlaceId = getSelectedGeoId(currentPlaceIndex);
                Entry entry = getCurrentEntry(currentPlaceIndex, MapChart.this.currentPlaceId);
                if (entry != null) {
                    mDoubleTapListener.onValueDoubleTapped(entry, 0);
                }
                return true;
            }
        }); 
    }
    
    /**
     * Returns null when nothing was hit (index -1), when the id is null, or when categoryArray
     * does not contain the id. Otherwise it returns the entry of data set 0 at the id's position;
     * for example, categoryArray ["11","31"] and id "31" give x index 1.
     */
    final Entry getCurrentEntry(int currentPlaceIndex, String currentPlaceId2) {
        Entry entry = null;
        
        if (currentPlaceIndex != -1 && currentPlaceId2 != null) {
            int xIndex = getXIndexByProvinceId(currentPlaceId2);
            if (xIndex != -1) {
                entry = getEntryByDataSetIndex(xIndex, 0);
            }
        }
        
        return entry;
    }

    /**
     * Returns the first index whose background region or tap region contains the touch point, with
     * coordinates truncated to int. The background region at an index is tested before the tap
     * region at that index, and when regions overlap the lower index wins; the result is -1 if no
     * region contains the point.
     */
    final int getCurrentPlaceIndex(MotionEvent e) {
        int pathIndex = -1;
        for (int i = 0; i < tapPaths.size(); i++) {
            if (tapBgRegions != null && tapBgRegions.size() > i) {
                final Region tapBgRegion = tapBgRegions.get(i);
                if ((tapBgRegion != null) && tapBgRegion.contains((int) e.getX(), (int) e.getY())) {
                    pathIndex = i;
                    break;
                }
            }
            
            final Region tapRegion = tapRegions.get(i);
            if ((tapRegion != null) && tapRegion.contains((int) e.getX(), (int) e.getY())) {
                pathIndex = i;
                break;
            }
        }
        
        return pathIndex;
    }

    private void initColors() {
        colors = new int[]{
                Color.argb(255, 230, 232, 234),
                Color.argb(255, 219, 236, 247),
                Color.argb(255, 166, 211, 243),
                Color.argb(255, 114, 175, 217),
                Color.argb(255, 92, 142, 176)};

        // A white highlight with alpha 102 out of 255, about 40% opaque.
        highlightedColor = Color.argb(102, 255, 255, 255);

        circleColors = new int[]{
                Color.argb(204, 121, 188, 233),
                Color.argb(204, 255, 133, 90)
        };

        bubbleColors = new int[] {
                Color.argb(152, 121, 188, 233),
                Color.argb(152, 255, 133, 90)
            };
        
        textColor = new int[]{
                Color.argb(255, 0, 0, 0),
                Color.argb(255, 255, 255, 255)};
    }

    /**
     * Each of the three keys must map to an Integer; a missing key gives null, and unboxing it
     * into the int field throws NullPointerException.
     */
    @Override
    public void setResourcesUsedOnChart(HashMap<String, Object> resourcesMap) {
        backgroundColor = (Integer) resourcesMap.get(MAP_FILL_COLOR);
        strokeColor = (Integer) resourcesMap.get(MAP_BORDER_COLOR);
        defaultTextColor = (Integer) resourcesMap.get(MAP_DEFAULT_TEXT_COLOR);
    }

    /**
     * 根据dataSet index 和 x index拿到对应的Entry记录
     */
    @Override
    public Entry getEntryByDataSetIndex(int xIndex, int dataSetIndex) {
        // Looks up the data set by index in mCurrentData, then asks it for the entry at xIndex.
        return mCurrentData.getDataSetByIndex(dataSetIndex).getEntryForXIndex(xIndex);
    }

    /**
     * 根据省份的Id拿到其在分类中的x index，找不到时返回-1
     */
    public int getXIndexByProvinceId(String provinceId) {

        int position = -1;

        if (provinceId == null) {
            return position;
        }

        position = categoryArray.indexOf(provinceId);

        return position;
    }

    @Override
    public void prepare() {

        // The minimum and maximum are read fresh from the data. For min 0 and max 100,
        // marginYValues becomes {0, 25, 50, 75, 100}, using the mDeltaY that calcMinMax just set.
        calcMinMax(false);

     // {min, 1/4, 2/4, 3/4, max}
        marginYValues[0] = mYChartMin;
        marginYValues[1] = mYChartMin + ((mDeltaY / 4f));
        marginYValues[2] = mYChartMin + (2f * mDeltaY / 4f);
        marginYValues[3] = mYChartMin + (3f * mDeltaY / 4f);
        marginYValues[4] = mYChartMax;
        
        prepareGeoData();
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        if (!fixedValues) {
            mYChartMin = mCurrentData.getYMin();
            mYChartMax = mCurrentData.getYMax();
        }

        if (mYChartMax > mYChartMin) {
            // Worked example: if 20 dp is 40 px and 5 dp is 10 px, min 0 and max 100 give k =
            // 1500π/100 ≈ 47.12 and m = 1600π − 4712.4 ≈ 314.2, about 100π. The minimum value then
            // maps to area 100π, which is radius 10 px, or MIN_RADIUS.
            k = (float) ((Math.pow(MAX_RADIUS, 2) - Math.pow(MIN_RADIUS, 2)) * Math.PI / (mYChartMax - mYChartMin));
            m = (float) (Math.pow(MAX_RADIUS, 2) * Math.PI - k * mYChartMax);
        } else {
            // Used when all values are equal, or when max is below min. k becomes 0 and m becomes
            // the mean of the two radii.
            k = 0;
            m = (MAX_RADIUS + MIN_RADIUS) / 2;
        }

        mDeltaY = Math.abs(mYChartMax - mYChartMin);
        // The x span is one less than the number of x values, so a single category gives 0.
        mDeltaX = mCurrentData.getXVals().size() - 1;
    }

    private int MARGIN_OFFSET = (int) Utils.convertDpToPixel(20);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        prepareMatrix();
    }

    @Override
    protected void prepareMatrix() {
        // Before setRegionBounds has run there is nothing to fit, so the matrix is left as it is.
        if (regionBounds == null) {
            return;
        }

        if (mDrawBasicChart) {
            MARGIN_OFFSET = (int) Utils.convertDpToPixel(10);
        } else {
            MARGIN_OFFSET = (int) Utils.convertDpToPixel(20);
        }
        MARGIN_OFFSET = 0;

        Log.d(TAG, "Region bounds: width= " + regionBounds.width() + ", height = " +
                regionBounds.height() + ". left = " + regionBounds.left + ". top: " +regionBounds.top + ".");

        // Example: a 1000×600 view and 50×40 bounds give scale 15, because fitting the width would
        // need 800 px of height.
        float scale = getInitScale(getWidth() - MARGIN_OFFSET, getHeight() - MARGIN_OFFSET,
                regionBounds.width(),
                regionBounds.height());

        float offsetHeight = getHeight() - regionBounds.height() * scale;
        float offsetWidth = getWidth() - regionBounds.width() * scale;

        savedMatrix.reset();

        mMatrixValueToPx.reset();
        // The map's top-left corner moves to the origin. The y axis is then flipped, so larger map
        // y values end up higher on screen. The flip puts the map in negative y, and the later
        // translate by scale·height brings it back into view.
        mMatrixValueToPx.postTranslate(-regionBounds.left, -regionBounds.top);
        mMatrixValueToPx.postScale(scale, -scale);

        // The extra half offset centres the map along the axis with more free space. In the
        // 1000×600 example, offsetWidth is 250 and offsetHeight is 0, so the map shifts right by
        // 125 and down by 600.
        if (offsetHeight < offsetWidth) {
            mMatrixValueToPx.postTranslate(offsetWidth / 2, scale * regionBounds.height() + MARGIN_OFFSET / 2);
        } else {
            mMatrixValueToPx.postTranslate(MARGIN_OFFSET / 2, scale * regionBounds.height() + offsetHeight / 2);
        }

        Log.i(TAG, "Matrices prepared.");
    }

    /**
     * Maps the path from map coordinates to pixels, then applies the current pan and zoom. The
     * result is a new Path, and the source path is not changed.
     */
    protected Path getTransformPath(Path path) {
        Path newPath = new Path();
        path.transform(mMatrixValueToPx, newPath);
        newPath.transform(mMatrixTouch);
        return newPath;
    }

    protected ArrayList<Path> getTransformPaths(ArrayList<Path> paths) {
        ArrayList<Path> newPaths = new ArrayList<Path>();

        for (int i = 0; i < paths.size(); i++) {
            newPaths.add(getTransformPath(paths.get(i)));
        }

        return newPaths;
    }

    @Override
    public void transformPointArray(float[] pts) {
        scaleMatrix.mapPoints(pts);

        super.transformPointArray(pts);
    }

    @Override
    protected void drawAdditional() {
    }

    @Override
    protected void drawData() {
    }

    @Override
    protected void drawHighlights() {

    }

    @Override
    protected void drawValues() {

    }

    @Override
    protected void drawLimitLines() {

    }

    public void setDataNoSet(boolean mDataNoSet) {
        this.mDataNotSet = mDataNoSet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataNotSet) {
            canvas.drawText(mNoDataText, getWidth() / 2, getHeight() / 2, mInfoPaint);

            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                final float top = ((getHeight() / 2) - mInfoPaint.ascent() + mInfoPaint.descent());
                canvas.drawText(mNoDataTextDescription, getWidth() / 2, top, mInfoPaint);
            }
        }
    }

    private int mTouchState = TOUCH_STATE_REST;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_SCALING = 2;
    private static final int TOUCH_STATE_ROTATE = 3;
    private static final int TOUCH_STATE_POINTED = 4;
    private Matrix savedMatrix = new Matrix();
    /**
     * zoom is the scale committed when the last pinch ended, and currentZoom is the live scale
     * during a pinch. Each pinch step multiplies its finger-distance ratio by zoom.
     */
    private float zoom = 1.0f;
    protected float currentZoom = 1.0f;
    private float firstDistance = 1.0f;
    /**
     * The position of the last ACTION_DOWN; the single-tap handler in initData also reads it.
     */
    PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Starts false, so the first pinch switches to scaling on its first move. After any finger
     * lifts it becomes true, so later pinches spend one move recording the midpoint first.
     */
    private boolean isFirstPointedMove = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed until the map has loaded and touch is
        // enabled. The gesture detector sees every accepted event before the pan and zoom logic
        // runs.
        if (!isMapLoadFinish || !mTouchEnabled) {
            return false;
        }

        Log.d(TAG, event.getAction() + ", " + event.getX() + ", " + event.getY());
        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touch matrix is saved so each move is applied to this snapshot rather than
                // added on top of the previous move.
                savedMatrix.set(mMatrixTouch);
                start.set(event.getX(), event.getY());
                mTouchState = TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                isFirstPointedMove = true;
                // A pinch's zoom is committed only when the gesture was scaling. After any lift
                // the map is pulled back into view and the state returns to rest, so a remaining
                // finger does not pan until a new down.
                if (mTouchState == TOUCH_STATE_SCALING) {
                    zoom = currentZoom;
                }
                mapCenter(true, true);
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_POINTED) {
                    if (isFirstPointedMove) {
                        midPoint(mid, event);
                        isFirstPointedMove = false;
                    } else {
                        savedMatrix.set(mMatrixTouch);
                        firstDistance = spaceBetweenTwoEvents(event);
                        mTouchState = TOUCH_STATE_SCALING;
                    }
                } else if (mTouchState == TOUCH_STATE_SCALING) {
                    // Each move starts again from the saved matrix and scales about the view
                    // centre, not the finger midpoint. Clamp example: with zoom 2 and a distance
                    // ratio of 4, newZoom would be 8, so lastZoom becomes 3 and newZoom 6.
                    mMatrixTouch.set(savedMatrix);
                    mid.x = getWidth() / 2;
                    mid.y = getHeight() / 2;
                    float lastZoom = spaceBetweenTwoEvents(event) / firstDistance;
                    float newZoom = lastZoom * zoom;
                    if (newZoom < minZoomValue) {
                        lastZoom = minZoomValue / zoom;
                        newZoom = minZoomValue;
                    }
                    if (newZoom > maxZoomValue) {
                        lastZoom = maxZoomValue / zoom;
                        newZoom = maxZoomValue;
                    }
                    currentZoom = newZoom;
                    mMatrixTouch.postScale(lastZoom, lastZoom, mid.x, mid.y);
                    invalidate();
                } else if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mMatrixTouch.set(savedMatrix);
                    mMatrixTouch.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the state
                // unchanged.
                if (event.getPointerCount() == 2) {
                    mTouchState = TOUCH_STATE_POINTED;
                }
                break;
        }
        return true;
    }

    /**
     * Reads pointers 0 and 1, so the event must carry at least two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between pointers 0 and 1; for points (0,0) and (30,40) it returns 50.
     */
    private float spaceBetweenTwoEvents(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected boolean initialized = false;

    /**
     * Clears the selection and the initialized flag; zoom goes back to 1 only for the province
     * region, and the touch matrix is not changed.
     */
    public void reset() {
        initialized = false;
        currentPlaceIndex = -1;
        if (mapRegion.equals(REGION_PROVINCE)) {
            zoom = 1.0f;
            currentZoom = 1.0f;
        }
    }

    /**
     * Checks each axis on the transformed region bounds. A map smaller than the view is centred;
     * otherwise an edge gap is closed. Example: view height 800, map height 600, top 50 gives
     * offsetY = 100 − 50 = 50. It reads regionBounds, which must be set first.
     */
    public void mapCenter(boolean transX, boolean transY) {
        float offsetX = 0, offsetY = 0;
        RectF mapBounds = new RectF(regionBounds.left, regionBounds.top, regionBounds.right, regionBounds.bottom);
        transformRect(mapBounds);
        float width = mapBounds.width();
        float height = mapBounds.height();
        if (transY) {
            if (height < getHeight()) {
                offsetY = (getHeight() - height) / 2 - mapBounds.top;
            } else {
                if (mapBounds.top > 0) {
                    offsetY = -mapBounds.top;
                } else if (mapBounds.bottom < getHeight()) {
                    offsetY = getHeight() - mapBounds.bottom;
                }
            }
        }

        if (transX) {
            if (width < getWidth()) {
                offsetX = (getWidth() - width) / 2 - mapBounds.left;
            } else {
                if (mapBounds.left > 0) {
                    offsetX = -mapBounds.left;
                } else if (mapBounds.right < getWidth()) {
                    offsetX = getWidth() - mapBounds.right;
                }
            }

            mMatrixTouch.postTranslate(offsetX, offsetY);
        }
        invalidate();
    }

    public HashMap<String, Number> getGeoIdValueMap() {
        return geoIdValueMap;
    }

    public float[] getMarginYValues() {
        return marginYValues;
    }

    /**
     * First tries the scale that fills the width and keeps it if the height still fits; otherwise
     * it fits the height. It returns 0 only if neither fit works.
     */
    private float getInitScale(float displayWidth, float displayHeight, float width, float height) {
        float scale = displayWidth / width;

        if (scale * height <= displayHeight) {
            return scale;
        }

        scale = displayHeight / height;
        if (scale * width <= displayWidth) {
            return scale;
        }

        return 0;
    }
    
    public void loadProvinceInfo(ArrayList<CityModel> regionModels) {
        this.regionModels = regionModels;

        // pathsIndexMap is not cleared here, unlike the other collections.
        paths.clear();
        geoIds.clear();
        geoIdGeoNameMap.clear();
        geoIdCoorMap.clear();

        if (this.regionModels != null) {
            for (int i = 0; i < this.regionModels.size(); i++) {
                CityModel model = this.regionModels.get(i);
                final Path borderPath = model.getBorderPath();

                // The hasScaled flag means that loading the same models again does not stretch
                // their paths a second time.
                if (borderPath != null && !model.isHasScaled()) {
                    borderPath.transform(scaleMatrix);
                    model.setHasScaled(true);
                }

                // A null border path is still added, which keeps paths, geoIds and regionModels
                // aligned by index.
                paths.add(borderPath);
                pathsIndexMap.put(model.getId(), i);
                geoIds.add(model.getId());

                // The centre point must be non-null. It is stored as an [x, y] list without the
                // 1.3 stretch, which transformPointArray applies later when the point is drawn.
                PointF cp = model.getCp();
                ArrayList<Float> coorList = new ArrayList<Float>();
                coorList.add(cp.x);
                coorList.add(cp.y);
                geoIdGeoNameMap.put(model.getId(), model.getName());
                geoIdCoorMap.put(model.getId(), coorList);
            }
        }
    }

    /**
     * A null argument throws NullPointerException at the span calculation. Example: bounds 30 wide
     * and 20 tall give sizeDiff 20.
     */
    public void setRegionBounds(RectF regionBounds) {
        this.regionBounds = regionBounds;

        latitudeDiff = Math.abs(this.regionBounds.top - this.regionBounds.bottom);
        longitudeDiff = Math.abs(this.regionBounds.left - this.regionBounds.right);
        sizeDiff = latitudeDiff > longitudeDiff ? longitudeDiff : latitudeDiff;

        isMapLoadFinish = true;

        Log.i(TAG, "mapLoadFinished");
    }

    protected void drawSouthChinaSeaIslands(Canvas canvas, float zoom) {
        if (southChinaSeaIslandsBmp != null) {
            RectF bounds = new RectF(regionBounds.left, regionBounds.top, regionBounds.right, regionBounds.bottom);
            transformRect(bounds);
            Matrix scaleMatrix = new Matrix();
            // The bitmap is scaled by half the zoom and rebuilt on every call. Example: a 100×80
            // image at zoom 2 stays 100×80. Outside the basic chart it is drawn 150 px left of the
            // map's right edge, with its bottom on the map's bottom edge.
            scaleMatrix.postScale(0.5f * zoom, 0.5f * zoom);
            final float tempScale = mDrawBasicChart ? 1 : 1.5f;
            Bitmap resizedBmp = Bitmap.createBitmap(southChinaSeaIslandsBmp, 0, 0, southChinaSeaIslandsBmp.getWidth(), southChinaSeaIslandsBmp.getHeight(), scaleMatrix, true);
            canvas.drawBitmap(resizedBmp, bounds.right - resizedBmp.getWidth() * tempScale, bounds.bottom - resizedBmp.getHeight(), mRenderPaint);
        }
    }
  
    /**
     *
     * @param drawingPos {x, y}，文字的绘制位置（基线）
     * @param rect 要绘制的文字
     * @param paint 绘制文字的画笔
     * @return 如果在地图上没有可以绘制位置返回false, 否则返回ｔｒｕｅ
     */
    protected synchronized boolean hasSpaceToDraw(float[] drawingPos, String rect, Paint paint) {
        return hasSpaceToDraw(drawingPos, rect, paint, false);
    }

    /**
     * The text box sits above the baseline at drawingPos, centred on x or starting at x according
     * to the paint's alignment. A box that overlaps an earlier one is rejected and not recorded
     * unless forceDraw is set. Forced boxes are still recorded, so later labels avoid them.
     */
    protected synchronized boolean hasSpaceToDraw(float[] drawingPos, String rect, Paint paint, boolean forceDraw) {
        float rectWidth = Utils.calcTextWidth(paint, rect);
        float rectHeight = Utils.calcTextHeight(paint, rect);
        RectF newRectF = null;
        boolean result = false;

        if (paint.getTextAlign() == Paint.Align.CENTER) {
            newRectF = new RectF(drawingPos[0] - rectWidth / 2, drawingPos[1] - rectHeight, drawingPos[0] + rectWidth / 2, drawingPos[1]);
        } else {
            newRectF = new RectF(drawingPos[0], drawingPos[1] - rectHeight, drawingPos[0] + rectWidth, drawingPos[1]);
        }

        if (!forceDraw && isOverLap(newRectF)) {
            result = false;
        } else {
            drawnRectFList.add(newRectF);
            result = true;
        }

        return result;
    }

    /**
     * RectF.intersects needs a positive-area overlap, so boxes that only touch along an edge do
     * not count as overlapping.
     */
    protected synchronized boolean isOverLap(RectF newRectF) {
        if (drawnRectFList.size() == 0) {
            return false;
        }

        for (RectF rect : drawnRectFList) {
            if (rect.intersects(newRectF.left, newRectF.top, newRectF.right, newRectF.bottom)) {
                return true;
            }
        }
        return false;
    }
    
}
