/*
 * Draws filled area charts from BarData: one filled band per data set or, when the first data set
 * is stacked, one band per stack layer resting on the layer below it. prepare turns the entries
 * into lists of CPoint in valuePoints and marks each point's cliff type from its NaN neighbours,
 * so missing values split a series into separate closed regions. drawData hands each list to one
 * of four fill routines (straight or cubic, stacked or not). Each routine fills its regions at
 * once and stores outline paths in linePaths or stackedLinePaths, which drawData then strokes over
 * the fills. prepare must run before drawing, highlighting or touch lookup, which all read the
 * same point lists, and onLayout supplies the pixel bounds for the single-series gradient.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarDataSet;
import com.pelvara.mcchart.data.BarEntry;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/***
 * 面积图
 */
public class AreaChart extends GridBasedChart {

    /**
     * Stroke width in pixels set at the start of each series in drawData; basic chart mode
     * replaces it with 3, and the outline pass uses whichever width was set last.
     */
    private static final float LineWidth = 6f;
    private static final float baseY = 0;

    /**
     * The outer index is the stack layer in stacked mode and the data set index otherwise. The
     * inner index is the entry index, which is also the point's x value. Rebuilt by each prepare
     * call that finds at least one data set.
     */
    private ArrayList<ArrayList<CPoint>> valuePoints; // 每组的点值列表
    /**
     * Filled by drawCubicArea and drawSimpleArea with one outline per series in value coordinates;
     * cleared at the start of drawData and stroked at its end.
     */
    private ArrayList<Path> linePaths; // 保存线段Path
    /**
     * One inner list per stack layer, holding a separate outline Path for each closed region of
     * that layer, stroked in the layer's color.
     */
    private ArrayList<ArrayList<Path>> stackedLinePaths; // 保存堆叠线段Path
    /**
     * Copied from the first data set in prepare; it selects the stacked branches in drawData and
     * getHighlightByTouchPoint.
     */
    private boolean isStacked = false;

    /**
     * Pixel coordinates of (0.5, yMin) and (0.5, yMax) stored as x0, y0, x1, y1; drawData uses
     * them as the gradient ends, so the gradient runs vertically across the value range.
     */
    private float[] realValueBounds;

    /**
     * Taken from the first data set only, so it applies to every series in the chart.
     */
    boolean isCubicLineEnabled = false;
    private float mCubicIntensity = 0.2f; // 三次样条强度

    public AreaChart(Context context) {
        super(context);

        // The later setTouchZoomEnabled(false) overrides the earlier true, so drag scaling is on
        // and both pinch and touch zoom are off after construction.
        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    /**
     * Applies the same gesture setup as the other constructors.
     */
    public AreaChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    public AreaChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setPinchZoom(false);
        setTouchZoomEnabled(true);
        setDragScaleEnabled(true);
        setTouchZoomEnabled(false);
    }

    @Override
    protected void init() {
        // Runs the base setup first, then replaces the highlight paint and creates the outline
        // lists that drawData empties before every pass.
        super.init();

        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        // drawHighlightPoints overwrites this color and alpha for every dot it draws.
        mHighlightPaint.setColor(Color.argb(0x33, 0xFF, 0xBB, 0x73));
        linePaths = new ArrayList<>();
        stackedLinePaths = new ArrayList<>();
    }

    public void setData(BarData barData) {
        // Only BarData is accepted here; prepare, the drawing routines and touch lookup all cast
        // data sets to BarDataSet.
        super.setData(barData);
    }

    @Override
    public void setDrawBasicChart(boolean bEnabled) {
        super.setDrawBasicChart(bEnabled);

        // The offsets are overwritten only when the flag ends up true; switching it off keeps
        // whatever offsets were already in place.
        if( mDrawBasicChart ) {
            mOffsetLeft = Utils.convertDpToPixel(44);
            mOffsetTop = Utils.convertDpToPixel(6);
            mOffsetRight = Utils.convertDpToPixel(0);
            mOffsetBottom = Utils.convertDpToPixel(18);
        }
    }

    @Override
    protected void calcMinMax(boolean fixedRange) {
        // After the base range is computed, a single x value leaves mDeltaX at zero. Widening it
        // to one gives a usable range, inside which lone points are placed at x = 0.5 by
        // generateTransformedPoints, drawHighlights and prepareRealValueBounds.
        super.calcMinMax(fixedRange);

        // 兼容X轴宽度只有一项的情况
        if( mDeltaX <= 1e-6 ) mDeltaX += 1f;
    }

    @Override
    public void prepare() {
        // The point lists are rebuilt only when at least one data set exists; otherwise
        // valuePoints keeps its previous contents.
        super.prepare();

        if( mCurrentData.getDataSetCount() > 0 ) {
            valuePoints = new ArrayList<>();

            // The first data set alone decides stacking and cubic mode for the whole chart.
            BarDataSet dataSet = (BarDataSet) mCurrentData.getDataSetByIndex(0);

            isCubicLineEnabled = dataSet.isCubicLineEnabled();

            isStacked = false;
            if( dataSet.isStacked() ) {
                isStacked = true;

                // Each stack layer i becomes one list in valuePoints, built from component i of
                // every entry's getVals array.
                int stackSize = dataSet.getStackSize();
                int entrySize = dataSet.getEntryCount();

                ArrayList<? extends Entry> yVals = dataSet.getYVals();

                // Holds the list of the layer just built so the next layer can stack on it. It is
                // null while layer 0 is built, which is why every read is guarded by i > 0.
                ArrayList<CPoint> tempValuePoints = null;
                // 注意点：
                // 1. 堆叠数据可能存在数据缺失：如1.0, 2.0, null, 3.0
                // 2. 对应确定前一个对象，为了实现三次样条的控制点
                for( int i = 0; i < stackSize; ++i ) {
                    ArrayList<CPoint> points = new ArrayList<>();
                    for (int j = 0; j < entrySize; ++j) {

                        // The entry index doubles as the x value.
                        CPoint current = new CPoint(j, ((BarEntry) yVals.get(j)).getVals()[i]);

                        // 1. 缺失值的构造
                        if (Float.isNaN(current.y)) {
                            // A missing value in an upper layer copies the lower layer's tops
                            // unchanged, so this layer contributes zero height at this index and
                            // the next layer stacks directly on the lower one. For example, a
                            // lower top of 3, a NaN here and a next-layer value of 2 give that
                            // next layer a top of 5.
                            if (i > 0) {
                                current.leftStackedY = tempValuePoints.get(j).leftStackedY;
                                current.leftBaseY = tempValuePoints.get(j).leftBaseY;
                                current.rightStackedY = tempValuePoints.get(j).rightStackedY;
                                current.rightBaseY = tempValuePoints.get(j).rightBaseY;
                                current.pointY = tempValuePoints.get(j).pointY;

                                // 前面是非缺失值，这里需要强制有断点，否则会出现封闭图形
                                if( tempValuePoints.get(j).isLeftOrRightCliff() ) {
                                    // Marking the gap as FORCED_CLIFF lets the layer above detect
                                    // a cliff at this index through isLeftOrRightCliff and break
                                    // its own region here as well.
                                    current.cliffType = CliffType.FORCED_CLIFF;
                                }
                            }
                            // In layer 0 a missing point keeps the all-zero stacked fields set by
                            // the constructor.
                            points.add(current);
                            continue;
                        }

                        // 2. 正常值的构造
                        if (i > 0) {
                            // A present value stacks on the lower layer's tops, which are kept
                            // separately for the left and right sides because a lower point at a
                            // cliff can have different heights on each side. For example, lower
                            // tops of 4 on both sides and a value of 2 give bases of 4 and tops of
                            // 6, and pointY is the lower pointY plus 2.
                            current.leftBaseY = tempValuePoints.get(j).leftStackedY;
                            current.leftStackedY = current.y + tempValuePoints.get(j).leftStackedY;

                            current.rightBaseY = tempValuePoints.get(j).rightStackedY;
                            current.rightStackedY = current.y + tempValuePoints.get(j).rightStackedY;
                            current.pointY = current.y + tempValuePoints.get(j).pointY;
                        } else {
                            // Layer 0 rests on zero: its tops equal its value and its base fields
                            // keep the constructor's 0.
                            current.pointY = current.y;
                            current.leftStackedY = current.y;
                            current.rightStackedY = current.y;
                        }

                        // Cliffs are classified from the NaN state of the raw neighbours. The
                        // first point becomes LEFT_CLIFF, or BOTH_CLIFF when the next value is
                        // missing. A list of one entry matches neither inner test and keeps NONE.
                        if (j == 0) {
                            if (j + 1 <= entrySize - 1) {
                                float next = ((BarEntry) yVals.get(j + 1)).getVals()[i];
                                if (Float.isNaN(next)) {
                                    current.cliffType = CliffType.BOTH_CLIFF;
                                } else {
                                    current.cliffType = CliffType.LEFT_CLIFF;
                                }
                            }
                        }

                        // The last point becomes RIGHT_CLIFF, or BOTH_CLIFF when the previous
                        // value is missing.
                        if (j == entrySize - 1) {
                            if (j - 1 >= 0) {
                                float per = ((BarEntry) yVals.get(j - 1)).getVals()[i];
                                if (Float.isNaN(per)) {
                                    current.cliffType = CliffType.BOTH_CLIFF;
                                } else {
                                    current.cliffType = CliffType.RIGHT_CLIFF;
                                }
                            }
                        }

                        // For interior points, both neighbours missing gives BOTH_CLIFF, only the
                        // previous missing gives LEFT_CLIFF, only the next missing gives
                        // RIGHT_CLIFF, and otherwise NONE stays. For values 1, NaN, 3, 4, index 0
                        // becomes BOTH_CLIFF, index 2 LEFT_CLIFF and index 3 RIGHT_CLIFF.
                        if (j > 0 && j < entrySize - 1) {
                            if (j - 1 >= 0 && j + 1 <= entrySize - 1) {
                                float per = ((BarEntry) yVals.get(j - 1)).getVals()[i];
                                float next = ((BarEntry) yVals.get(j + 1)).getVals()[i];
                                if (Float.isNaN(per) && Float.isNaN(next)) {
                                    current.cliffType = CliffType.BOTH_CLIFF;
                                } else {
                                    if (Float.isNaN(per)) {
                                        current.cliffType = CliffType.LEFT_CLIFF;
                                    }
                                    if (Float.isNaN(next)) {
                                        current.cliffType = CliffType.RIGHT_CLIFF;
                                    }
                                }
                            }
                        }

                        // An isolated point takes the lower layer's tops on both sides (zero in
                        // layer 0), so the layer above stacks as if it were absent. Its pointY
                        // still includes its own value, so it can still be highlighted.
                        if (current.cliffType == CliffType.BOTH_CLIFF) {
                            if (i > 0 ) {
                                current.leftBaseY = tempValuePoints.get(j).leftBaseY;
                                current.leftStackedY = tempValuePoints.get(j).leftStackedY;

                                current.rightBaseY = tempValuePoints.get(j).rightBaseY;
                                current.rightStackedY = tempValuePoints.get(j).rightStackedY;
                            }
                            else {
                                current.leftStackedY = 0f;
                                current.rightStackedY = 0f;
                            }
                        } else  if (current.cliffType == CliffType.LEFT_CLIFF) {
                            if( i > 0 ) {
                                current.leftStackedY = tempValuePoints.get(j).leftStackedY;
                                current.leftBaseY = current.leftStackedY;
                            }
                            else {
                                current.leftStackedY = 0f;
                                current.leftBaseY = 0f;
                            }
                        } else if (current.cliffType == CliffType.RIGHT_CLIFF) {
                            if( i > 0 ) {
                                current.rightStackedY = tempValuePoints.get(j).rightStackedY;
                                current.rightBaseY = current.rightStackedY;
                            }
                            else {
                                current.rightStackedY = 0f;
                                current.rightBaseY = 0f;
                            }
                        } else {
                            // entry值出现缺失之后强制出现断点
                            if( i > 0 && tempValuePoints.get(j).isLeftOrRightCliff() ) {
                                current.cliffType = CliffType.FORCED_CLIFF;
                            }
                        }

                        points.add(current);
                    } // for entrySize

                    // Stored both as the finished layer and as the base for the next layer.
                    valuePoints.add(points);
                    tempValuePoints = points;
                } // for Stack Size
            } else {

                // 支持多组折线的情况：每个DataSet对应一组点
                int count = mCurrentData.getDataSetCount();
                // Without stacking, each data set gives an independent list in which only y and
                // cliffType are set; the stacked fields stay zero.
                for (int i = 0; i < count; ++i) {
                    // 分组
                    ArrayList<CPoint> points = new ArrayList<>();

                    ArrayList<? extends Entry> yVals = ((BarDataSet) mCurrentData.getDataSetByIndex(i)).getYVals();
                    int size = yVals.size();

                    for (int j = 0; j < size; ++j) {
                        // Uses the entry's single value instead of the stacked array.
                        CPoint current = new CPoint(j, yVals.get(j).getVal());

                        if (j == 0) {
                            if (j + 1 <= size - 1) {
                                float next = yVals.get(j + 1).getVal();
                                if (Float.isNaN(next)) {
                                    current.cliffType = CliffType.BOTH_CLIFF;
                                } else {
                                    current.cliffType = CliffType.LEFT_CLIFF;
                                }
                            }
                        }

                        if (j == size - 1) {
                            if (j - 1 >= 0) {
                                float per = yVals.get(j - 1).getVal();
                                if (Float.isNaN(per)) {
                                    current.cliffType = CliffType.BOTH_CLIFF;
                                } else {
                                    current.cliffType = CliffType.RIGHT_CLIFF;
                                }
                            }
                        }

                        if (j > 0 && j < size - 1) {
                            if (j - 1 >= 0 && j + 1 <= size - 1) {
                                float per = yVals.get(j - 1).getVal();
                                float next = yVals.get(j + 1).getVal();
                                if (Float.isNaN(per) && Float.isNaN(next)) {
                                    current.cliffType = CliffType.BOTH_CLIFF;
                                } else {
                                    if (Float.isNaN(per)) {
                                        current.cliffType = CliffType.LEFT_CLIFF;
                                    }
                                    if (Float.isNaN(next)) {
                                        current.cliffType = CliffType.RIGHT_CLIFF;
                                    }
                                }
                            }
                        }
                        points.add(current);
                    }

                    valuePoints.add(points);
                }
            }

            // 三次样条线换算
            if (isCubicLineEnabled) {
                // 目标：
                //    计算样条曲线的控制点
                if (dataSet.isStacked()) {
                    // Each control point lies on the line from a point towards its neighbour,
                    // weighted 1.5 to 1 towards the point itself. For x = 2 and a right neighbour
                    // at x = 3, rightContX is (2 × 1.5 + 3) / 2.5 = 2.4, which is 40% of the way
                    // across. Stacked lists blend the stacked tops that face each other.
                    for (int i = 0; i < valuePoints.size(); ++i) {

                        // 当前组数据
                        ArrayList<CPoint> points = valuePoints.get(i);
                        // A list of one point has no neighbour to blend with.
                        if (points.size() <= 1)
                            continue;

                        float intensity = 1.5f;
                        float dis = intensity + 1.0f;

                        for (int j = 0; j < points.size(); ++j) {
                            CPoint current = points.get(j);

                            // Missing points get no control points. BOTH_CLIFF and FORCED_CLIFF
                            // points match none of the branches below and keep zero controls.
                            if (!points.get(j).isValid()) {
                                continue;
                            }

                            // In a list of two or more points the first is LEFT_CLIFF or
                            // BOTH_CLIFF and the last is RIGHT_CLIFF or BOTH_CLIFF. So a valid
                            // NONE point always has both neighbours, and the j + 1 and j - 1 reads
                            // stay in range. A LEFT_CLIFF point always has a valid right
                            // neighbour, here named per.
                            if (current.cliffType == CliffType.LEFT_CLIFF) {
                                CPoint per = points.get(j + 1);
                                current.rightContX = (current.x * intensity + per.x) / dis;
                                current.rightContY = (current.rightStackedY * intensity + per.leftStackedY) / dis;
                            } else if (current.cliffType == CliffType.RIGHT_CLIFF) {
                                CPoint per = points.get(j - 1);
                                current.leftContX = (current.x * intensity + per.x) / dis;
                                current.leftContY = (current.leftStackedY * intensity + per.rightStackedY) / dis;
                            } else if (current.cliffType == CliffType.NONE) {
                                CPoint next = points.get(j + 1);
                                CPoint per = points.get(j - 1);
                                current.leftContX = (current.x * intensity + per.x) / dis;
                                current.leftContY = (current.leftStackedY * intensity + per.rightStackedY) / dis;

                                current.rightContX = (current.x * intensity + next.x) / dis;
                                current.rightContY = (current.rightStackedY * intensity + next.leftStackedY) / dis;
                            }
                        } // for Entry

                    } // for Stack items

                } else {
                    // 非堆叠情况
                    for (int i = 0; i < valuePoints.size(); ++i) {

                        // 当前组数据
                        ArrayList<CPoint> points = valuePoints.get(i);
                        if (points.size() <= 1)
                            continue;

                        float intensity = 1.5f;
                        float dis = intensity + 1.0f;

                        for (int j = 0; j < points.size(); ++j) {
                            CPoint current = points.get(j);

                            if (!points.get(j).isValid()) {
                                continue;
                            }

                            // 重点注意left与right
                            if (current.cliffType == CliffType.LEFT_CLIFF) {
                                CPoint per = points.get(j + 1);
                                current.rightContX = (current.x * intensity + per.x) / dis;
                                current.rightContY = (current.y * intensity + per.y) / dis;
                            } else if (current.cliffType == CliffType.RIGHT_CLIFF) {
                                CPoint per = points.get(j - 1);
                                current.leftContX = (current.x * intensity + per.x) / dis;
                                current.leftContY = (current.y * intensity + per.y) / dis;
                            }
                            else if (current.cliffType == CliffType.NONE) {
                                CPoint next = points.get(j + 1);
                                CPoint per = points.get(j - 1);
                                current.leftContX = (current.x * intensity + per.x) / dis;
                                current.leftContY = (current.y * intensity + per.y) / dis;

                                current.rightContX = (current.x * intensity + next.x) / dis;
                                current.rightContY = (current.y * intensity + next.y) / dis;
                            }

                        } // for Entry
                    } // for Data Group
                }
            } // if Cubic Intensity
        }
    }

    /**
     * Rebuilt on every layout so the gradient ends follow the current value-to-pixel mapping; with
     * no data the previous array is kept.
     */
    private void prepareRealValueBounds() {
        if (mCurrentData != null) {
            realValueBounds = new float[4];
            realValueBounds[0] = 0.5f;
            realValueBounds[1] = mCurrentData.getYMin();
            realValueBounds[2] = 0.5f;
            realValueBounds[3] = mCurrentData.getYMax();

            transformPointArray(realValueBounds);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Needs the mapping set up during layout, so it runs after the base layout.
        prepareRealValueBounds();
    }

    @Override
    protected void drawData() {
        // The fill routines draw their regions immediately and leave outline paths in linePaths or
        // stackedLinePaths; after the loop those outlines are stroked on top of every fill.
        BarData barData = (BarData) mCurrentData;

        ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

        int dataSetCount = barData.getDataSetCount();

        // The fill routines append to these lists, so the lists are emptied before each pass.
        linePaths.clear();
        stackedLinePaths.clear();

        for (int i = 0; i < dataSetCount; ++i) {

            // 以下设置Paint相关属性
            BarDataSet dataSet = (BarDataSet) dataSets.get(i);

            // 折线

            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(LineWidth);
            mRenderPaint.setStrokeJoin(Paint.Join.ROUND);
            mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
            mRenderPaint.setShader(null);
            mRenderPaint.setColor(dataSet.getColor(i));

            // Basic chart mode replaces the stroke width set just above with a thinner 3.
            if (mDrawBasicChart) {
                mRenderPaint.setStrokeWidth(3);
            }

            if (isStacked) {
                // All stacked layers come from valuePoints, which prepare built from the first
                // data set; m selects both the layer list and its color.
                int stackSize = dataSet.getStackSize();

                for (int m = 0; m < stackSize; ++m) {
                    mRenderPaint.setColor(dataSet.getColor(m));
                    // Stacked fills are drawn at alpha 0x99, about 60% opacity.
                    mRenderPaint.setAlpha(0x99);

                    if (isCubicLineEnabled) {
                        drawCubicStackedArea(valuePoints.get(m), m);
                    } else {
                        drawSimpleStackedArea(valuePoints.get(m));
                    }
                }
            } else {
                // 目前单组
                if (dataSetCount == 1 && dataSet.getRangeColors() != null) {
                    // With one series and range colors, the fill uses a vertical gradient clamped
                    // between the pixel positions of yMin and yMax, with the first color at the
                    // yMin end. This relies on realValueBounds having been set by onLayout.
                    LinearGradient mLinearGradient = new LinearGradient(realValueBounds[0], realValueBounds[1],
                            realValueBounds[2], realValueBounds[3], (int) dataSet.getRangeColors().get(0),
                            (int) dataSet.getRangeColors().get(1), Shader.TileMode.CLAMP);
                    mRenderPaint.setShader(mLinearGradient);
                } else {
                    mRenderPaint.setColor(dataSet.getColor(i));
                }

                if (isCubicLineEnabled) {
                    // The data set index is also the index into valuePoints.
                    drawCubicArea(valuePoints.get(i));
                } else {
                    drawSimpleArea(valuePoints.get(i));
                }
            }
        } // for Groups

        // Outline pass at full opacity in stroke style; the fill routines left the paint in FILL
        // style.
        mRenderPaint.setAlpha(255);
        mRenderPaint.setStyle(Paint.Style.STROKE);

        if (isStacked) {
            for (int j = 0; j < stackedLinePaths.size(); ++j) {
                // The outline paths were built in value coordinates, so transformPaths is applied
                // before they are stroked.
                transformPaths(stackedLinePaths.get(j));
                for (int k = 0; k < stackedLinePaths.get(j).size(); ++k) {
                    // Each layer's outline takes color j from the first data set's color list,
                    // matching the color used for its fill.
                    mRenderPaint.setColor((int) ((BarDataSet)dataSets.get(0)).getColors().get(j));
                    mDrawCanvas.drawPath(stackedLinePaths.get(j).get(k), mRenderPaint);
                }
            }
        } else {
            transformPaths(linePaths);
            for (int i = 0; i < linePaths.size(); ++i) {
                // Each series outline uses color 0 of its own data set.
                mRenderPaint.setColor(((BarDataSet) dataSets.get(i)).getColor(0));
                mDrawCanvas.drawPath(linePaths.get(i), mRenderPaint);
            }
        }
    }

    // 填充区域：在断点处分段封闭图形

    private void drawCubicArea(ArrayList<CPoint> points) {
        // Fills each gap-free run with a closed shape from the curve down to value 0 and back, and
        // extends one outline path with every curve segment. transformPoints holds pixel positions
        // used only for visibility tests and the lone-point dot; both paths are built in value
        // coordinates and transformed later. A list of one point is drawn as a 2.5dp dot instead.
        float[] transformPoints = generateTransformedPoints(points);
        if (transformPoints.length == 2) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mDrawCanvas.drawCircle(transformPoints[0], transformPoints[1], Utils.convertDpToPixel(2.5f), mRenderPaint);
            return;
        }

        Path path = new Path();
        Path realPath = new Path();

        ArrayList<Path> listRealPath = new ArrayList<>();

        // 防止屏幕外面多余的断点的标志
        boolean needBreakPoint = false;
        // 防止图形封闭的标志
        boolean isClose = false;
        // 保存“区”左侧准备封闭图形的索引
        int startIndex = 0;

        for (int i = 0; i < points.size(); ++i) {
            CPoint p = points.get(i);

            // 缺失值跳过
            if (!p.isValid() || p.isBothCliff()) {
                continue;
            }

            // 屏幕以外的点处理
            if (isOffContentLeft(transformPoints[i * 2])) {
                // A point left of the content area is kept only when its valid successor is on
                // screen, so a run starts from the last hidden point and the curve enters from the
                // left edge. Hidden points further left, or ones followed by a gap, are skipped.
                if (i + 1 < points.size()) {
                    if (points.get(i + 1).isValid()) {
                        if (!isOffContentLeft(transformPoints[(i + 1) * 2])) {
                            // 前确保p != BothCliff
                        }
                        // case down:: ---------<-----.-
                        else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                // 前确保p != BothCliff
                // case: -<----------.
                if (p.cliffType == CliffType.RIGHT_CLIFF) {
                    // Only the last point can reach this test as RIGHT_CLIFF, because any other
                    // RIGHT_CLIFF point has a missing successor and was already skipped above.
                    continue;
                }
            }
            // Once a point lies right of the area and its successor is also off to the right or
            // missing, this point still closes its region and then the loop stops, so further
            // hidden points add nothing.
            if( isOffContentRight(transformPoints[i * 2]) ) {
                if( i + 1 < points.size() ) {
                    if( points.get( i + 1 ).isValid() ) {
                        if( !isOffContentRight(transformPoints[(i + 1) * 2]) ) {
                            // 前确保p != BothCliff
                        }
                        // case down:: --------.-------->------
                        else {
                            needBreakPoint = true;
                        }
                    }
                    // p[i+1] is invalid
                    else {
                        needBreakPoint = true;
                    }
                }
            }
            // The final point, when reached, always gets the break flag so that it closes the open
            // run through the last branch.
            if (i == points.size() - 1) {
                // case up:: ------------------------.->>>>>>
                needBreakPoint = true;
            }

            // A LEFT_CLIFF point starts a new run. startIndex remembers where the fill must climb
            // back to.
            if (p.cliffType == CliffType.LEFT_CLIFF) {
                realPath.moveTo(p.x, p.y);
                path.moveTo(p.x, p.y);

                isClose = true;
                startIndex = i;
            }
            // 1. 注意centerControlX之间换算方式
            // 2. 临近断点：right cliff 与 left cliff
            else if (p.cliffType != CliffType.RIGHT_CLIFF && !needBreakPoint) {
                if (isClose) {
                    CPoint pre = points.get(i - 1);
                    // Both control points share the x midway between the neighbours, at the
                    // previous and current heights, so the curve leaves and enters each point
                    // horizontally. For neighbours at x = 2 and x = 3 the controls sit at x = 2.5.
                    float centerControlX = pre.x + (p.x - pre.x) / 2f;

                    realPath.cubicTo(centerControlX, pre.y * mPhaseY, centerControlX, p.y * mPhaseY, p.x,
                            p.y * mPhaseY);
                    path.cubicTo(centerControlX, pre.y * mPhaseY, centerControlX, p.y * mPhaseY, p.x, p.y * mPhaseY);
                } else {
                    // Reached when the first processed point of a run is NONE because its
                    // predecessors were skipped, so the run starts here.
                    realPath.moveTo(p.x, p.y);
                    path.moveTo(p.x, p.y);

                    isClose = true;
                    startIndex = i;
                }
            } else {
                // A RIGHT_CLIFF point or the break point closes the run. The curve reaches p,
                // drops to value 0, runs back to the start x and climbs to the start point, and
                // the closed shape is stored while the outline gets only the curve. Nothing is
                // added when no run is open.
                if (isClose) {
                    CPoint pre = points.get(i - 1);
                    float centerControlX = pre.x + (p.x - pre.x) / 2f;
                    realPath.cubicTo(centerControlX, pre.y * mPhaseY, centerControlX, p.y * mPhaseY, p.x,
                            p.y * mPhaseY);
                    realPath.lineTo(p.x, 0);
                    realPath.lineTo(points.get(startIndex).x, 0);
                    realPath.lineTo(points.get(startIndex).x, points.get(startIndex).y);
                    realPath.close();
                    listRealPath.add(realPath);
                    realPath = new Path();
                    path.cubicTo(centerControlX, pre.y * mPhaseY, centerControlX, p.y * mPhaseY, p.x, p.y * mPhaseY);
                }

            }

            if (needBreakPoint) {
                break;
            }
        } // for 点值

        // A copy of the outline, holding every run as a separate subpath, is queued for the stroke
        // pass in drawData.
        linePaths.add(new Path(path));
        mRenderPaint.setAlpha(0x99);
        mRenderPaint.setStyle(Paint.Style.FILL);

        // The fills were built in value coordinates, so they go through transformPaths before
        // being drawn at alpha 0x99 with the series color or gradient.
        transformPaths(listRealPath);
        for (Path p : listRealPath) {
            mDrawCanvas.drawPath(p, mRenderPaint);
        }
    }

    private void drawSimpleArea(ArrayList<CPoint> points) {
        // Straight-line variant. Fill shapes are built directly in pixels from transformPoints and
        // drawn without a further transform, while the outline path stays in value coordinates for
        // drawData to transform. Each run closes down to the pixel height of value 0.
        float[] transformPoints = generateTransformedPoints(points);
        if (transformPoints.length == 2) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mDrawCanvas.drawCircle(transformPoints[0], transformPoints[1], Utils.convertDpToPixel(2.5f), mRenderPaint);
            return;
        }

        // 计算基准点
        float[] bases = new float[] { 0, 0 };
        // bases becomes the pixel position of value (0, 0); only its y is used, as the floor of
        // every fill.
        transformPointArray(bases);

        Path path = new Path();
        Path realPath = new Path();
        // Pixel x of the current run's first point: the x that the fill returns to along the
        // floor.
        float start = 0;

        ArrayList<Path> listRealPath = new ArrayList<Path>();

        // 防止屏幕外面多余的断点的标志
        boolean needBreakPoint = false;
        // 防止图形封闭的标志
        boolean isClose = false;

        for (int i = 0; i < points.size(); ++i) {
            CPoint p = points.get(i);

            // 缺失值跳过
            if (!p.isValid() || p.isBothCliff()) {
                continue;
            }

            // ps: case.左边.下:: ----------->--.----------
            // ps: case.左边:: ----------------.------------
            if (isOffContentLeft(transformPoints[i * 2])) {
                // Same visibility rules as drawCubicArea: a hidden left point is kept only when
                // its valid successor is visible.
                if (i + 1 < points.size()) {
                    if (points.get(i + 1).isValid()) {
                        if (!isOffContentLeft(transformPoints[(i + 1) * 2])) {
                            // 前确保p != BothCliff
                        }
                        // case.左边.下:: --------------<------.-
                        else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                // 前确保p != BothCliff
                if (p.cliffType == CliffType.RIGHT_CLIFF) {
                    // case: -<----------.
                    continue;
                }
            }
            if( isOffContentRight(transformPoints[i * 2]) ) {
                if( i + 1 < points.size() ) {
                    if( points.get( i + 1 ).isValid() ) {
                        if( !isOffContentRight(transformPoints[(i + 1) * 2]) ) {
                            // 前确保p != BothCliff
                        }
                        // case down:: --------.-------->------
                        else {
                            needBreakPoint = true;
                        }
                    }
                    // p[i+1] is invalid
                    else {
                        needBreakPoint = true;
                    }
                }
            }
            if (i == points.size() - 1) {
                // case.右边:: -----.→→→→→→→→→→→→→→→→→
                needBreakPoint = true;
            }

            // 2. 临近断点：right cliff 与 left cliff
            if (p.cliffType == CliffType.LEFT_CLIFF) {
                // The fill takes pixel coordinates, which already include mPhaseY, and the outline
                // takes value coordinates scaled by mPhaseY.
                realPath.moveTo(transformPoints[i * 2], transformPoints[i * 2 + 1]);
                path.moveTo(p.x, p.y * mPhaseY);

                start = transformPoints[i * 2];
                isClose = true;
            } else if (p.cliffType != CliffType.RIGHT_CLIFF && !needBreakPoint) {
                if (isClose) {
                    realPath.lineTo(transformPoints[i * 2], transformPoints[i * 2 + 1]);
                    path.lineTo(p.x, p.y * mPhaseY);
                } else {
                    // isClose is never reset once set, so this branch runs only before the first
                    // run opens and the fresh Paths replace empty ones.
                    realPath = new Path();
                    realPath.moveTo(transformPoints[i * 2], transformPoints[i * 2 + 1]);
                    path = new Path();
                    path.moveTo(p.x, p.y * mPhaseY);

                    start = transformPoints[i * 2];
                    isClose = true;
                }
            } else {
                if (isClose) {
                    // Closing: the fill goes down to the floor at this x, back along the floor to
                    // start, and closes; the outline simply continues through this point.
                    realPath.lineTo(transformPoints[i * 2], transformPoints[i * 2 + 1]);
                    realPath.lineTo(transformPoints[i * 2], bases[1]);
                    realPath.lineTo(start, bases[1]);
                    realPath.close();
                    listRealPath.add(realPath);
                    realPath = new Path();
                    path.lineTo(p.x, p.y * mPhaseY);
                }
            }

            if (needBreakPoint) {
                break;
            }
        } // for 点值

        // Queued for the stroke pass; drawData transforms it together with the other outlines.
        linePaths.add(new Path(path));
        mRenderPaint.setAlpha(0x99);
        mRenderPaint.setStyle(Paint.Style.FILL);

        // Drawn as they are, because these fills are already in pixels.
        for (Path p : listRealPath) {
            mDrawCanvas.drawPath(p, mRenderPaint);
        }

    }

    private void drawSimpleStackedArea(ArrayList<CPoint> points) {
        // Straight stacked variant. Each run becomes a polygon that follows the layer's tops and
        // returns along its bases, and each run gets its own outline Path. All of a layer's
        // outlines go into stackedLinePaths as one entry.
        float[] transformPoints = generateTransformedPoints(points);
        if (transformPoints.length == 2) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mDrawCanvas.drawCircle(transformPoints[0], transformPoints[1], Utils.convertDpToPixel(2.5f), mRenderPaint);
            return;
        }

        float[] bases = new float[] { 0, 0 };
        transformPointArray(bases);

        Path path = new Path();
        Path realPath = new Path();

        ArrayList<Path> listRealPath = new ArrayList<>();

        // 保存折线的paths
        ArrayList<Path> listRealLinePath = new ArrayList<>();

        // 防止屏幕外面多余的断点的标志
        boolean needBreakPoint = false;
        // 防止图形封闭的标志
        boolean isClose = false;
        // 保存“区”左侧准备封闭图形的索引
        int startIndex = 0;

        for (int i = 0; i < points.size(); ++i) {
            CPoint p = points.get(i);

            // 注意：缺失值处理：前提
            if (!p.isValid() || p.isBothCliff()) {
                continue;
            }

            // 屏幕以外的点处理
            if (isOffContentLeft(transformPoints[i * 2])) {
                if (i + 1 < points.size()) {
                    if (points.get(i + 1).isValid()) {
                        if (!isOffContentLeft(transformPoints[(i + 1) * 2])) {
                            // 前确保p != BothCliff
                        }
                        // case down:: ---------<-----.-
                        else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                // 前确保p != BothCliff
                // case: -<----------.
                if (p.cliffType == CliffType.RIGHT_CLIFF) {
                    continue;
                }
            }
            if( isOffContentRight(transformPoints[i * 2]) ) {
                if( i + 1 < points.size() ) {
                    if( points.get( i + 1 ).isValid() ) {
                        if( !isOffContentRight(transformPoints[(i + 1) * 2]) ) {
                            // 前确保p != BothCliff
                        }
                        // case down:: --------.-------->------
                        else {
                            needBreakPoint = true;
                        }
                    }
                    // p[i+1] is invalid
                    else {
                        needBreakPoint = true;
                    }
                }
            }
            if (i == points.size()) {
                // case up:: ------------------------.->>>>>>
                needBreakPoint = true;
            }

            // 开始标志
            if (p.cliffType == CliffType.LEFT_CLIFF) {
                // A run starts at the point's right top, because at a left cliff its left side
                // sits on the lower boundary. Fresh Paths keep each run's fill and outline
                // separate from earlier runs.
                realPath = new Path();
                realPath.moveTo(p.x, p.rightStackedY);
                path = new Path();
                path.moveTo(p.x, p.rightStackedY);

                isClose = true;
                startIndex = i;
            } else if (p.cliffType != CliffType.FORCED_CLIFF
                    && p.cliffType != CliffType.RIGHT_CLIFF && !needBreakPoint) {
                // The conditions above leave only NONE points here. Each one extends the top along
                // its left top, or opens a run when none is open.
                if (p.cliffType == CliffType.NONE) {
                    if (isClose) {
                        realPath.lineTo(p.x, p.leftStackedY);
                        path.lineTo(p.x, p.leftStackedY);
                    } else {
                        realPath = new Path();
                        realPath.moveTo(p.x, p.rightStackedY);
                        path = new Path();
                        path.moveTo(p.x, p.rightStackedY);

                        isClose = true;
                        startIndex = i;
                    }
                }
            } else {
                // --- 填充图形开始
                if (isClose) {
                    // Closing: the top reaches this point's left top, drops to its left base,
                    // walks back over the earlier points' right bases to startIndex, and rises to
                    // the start's right top. For tops 3, 5, 4 and bases 1, 2, 1 over x = 0..2, the
                    // polygon is (0,3), (1,5), (2,4), (2,1), (1,2), (0,1).
                    realPath.lineTo(p.x, p.leftStackedY);
                    realPath.lineTo(p.x, p.leftBaseY);
                    // 绘制左侧旧累计线到起始点p
                    // 由于是直线，这里无非就是两点间的直线
                    for (int j = i - 1; j >= startIndex; --j) {
                        realPath.lineTo(points.get(j).x, points.get(j).rightBaseY);
                    }
                    realPath.lineTo(points.get(startIndex).x, points.get(startIndex).rightStackedY);
                    realPath.close();
                    listRealPath.add(realPath);

                    // --- 连线
                    path.lineTo(p.x, p.leftStackedY);
                    listRealLinePath.add(path);

                }

                // A FORCED_CLIFF point ends the previous run and immediately opens a new one at
                // the same x from its right top, because the lower boundary jumps here.
                if (p.cliffType == CliffType.FORCED_CLIFF) {
                    realPath = new Path();
                    realPath.moveTo(p.x, p.rightStackedY);
                    path = new Path();
                    path.moveTo(p.x, p.rightStackedY);

                    isClose = true;
                    startIndex = i;
                }

            }

            // The last point of a layer with two or more points is always RIGHT_CLIFF or
            // BOTH_CLIFF, so an open run is closed by the branch above when the loop reaches it.
            if (needBreakPoint) {
                break;
            }
        } // for Point

        // 保存连线路径
        stackedLinePaths.add(listRealLinePath);

        // Paint初始化
        mRenderPaint.setAlpha(0x99);
        mRenderPaint.setStyle(Paint.Style.FILL);

        // 设置矩阵
        transformPaths(listRealPath);


        // The fills were built in value coordinates and were passed through transformPaths just
        // above before being drawn.
        for (Path p : listRealPath) {
            mDrawCanvas.drawPath(p, mRenderPaint);
        }

    }

    private void drawCubicStackedArea(ArrayList<CPoint> points, int groupId) {
        // Cubic stacked variant. The top of each run follows midpoint-control curves between
        // stacked tops, and the run closes back along the lower layer's curve so adjacent layers
        // share one boundary. groupId is the layer index and selects the lower layer's list.
        float[] transformPoints = generateTransformedPoints(points);
        if (transformPoints.length == 2) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mDrawCanvas.drawCircle(transformPoints[0], transformPoints[1], Utils.convertDpToPixel(2.5f), mRenderPaint);
            return;
        }

        boolean firstGroup = groupId == 0;
        float[] bases = new float[] { 0, 0 };
        transformPointArray(bases);

        Path path = new Path();
        Path realPath = new Path();

        ArrayList<Path> listRealPath = new ArrayList<>();

        // 保存折线的paths
        ArrayList<Path> listRealLinePath = new ArrayList<>();

        // 防止屏幕外面多余的断点的标志
        boolean needBreakPoint = false;
        // 防止图形封闭的标志
        boolean isClose = false;
        // 保存“区”左侧准备封闭图形的索引
        int startIndex = 0;

        for (int i = 0; i < points.size(); ++i) {
            CPoint p = points.get(i);
            // per is null only at index 0; the branches that read it need a run that is already
            // open, which only an earlier point can open.
            CPoint per = null;
            if (i > 0)
                per = points.get(i - 1);

            // 注意：缺失值处理：前提
            if (!p.isValid() || p.isBothCliff()) {
                continue;
            }

            // 屏幕以外的点处理
            if (isOffContentLeft(transformPoints[i * 2])) {
                if (i + 1 < points.size()) {
                    if (points.get(i + 1).isValid()) {
                        if (!isOffContentLeft(transformPoints[(i + 1) * 2])) {
                            // 前确保p != BothCliff
                        }
                        // case down:: ---------<-----.-
                        else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }

                // 前确保p != BothCliff
                // case: -<----------.
                if (p.cliffType == CliffType.RIGHT_CLIFF) {
                    continue;
                }
            }
            if( isOffContentRight(transformPoints[i * 2]) ) {
                if( i + 1 < points.size() ) {
                    if( points.get( i + 1 ).isValid() ) {
                        if( !isOffContentRight(transformPoints[(i + 1) * 2]) ) {
                            // 前确保p != BothCliff
                        }
                        // case down:: --------.-------->------
                        else {
                            needBreakPoint = true;
                        }
                    }
                    // p[i+1] is invalid
                    else {
                        needBreakPoint = true;
                    }
                }
            }
            if (i == points.size()) {
                // case up:: ------------------------.->>>>>>
                needBreakPoint = true;
            }

            // 开始标志
            if (p.cliffType == CliffType.LEFT_CLIFF) {
                realPath = new Path();
                realPath.moveTo(p.x, p.rightStackedY);
                path = new Path();
                path.moveTo(p.x, p.rightStackedY);

                isClose = true;
                startIndex = i;
            } else if (p.cliffType != CliffType.RIGHT_CLIFF && p.cliffType != CliffType.FORCED_CLIFF
                    && !needBreakPoint) {
                if (p.cliffType == CliffType.NONE) {
                    if (isClose) {
                        float centerControlX = per.x + (p.x - per.x) / 2f;
                        // Curve from the previous point's right top to this point's left top, with
                        // controls at the midpoint x and heights scaled by mPhaseY.
                        realPath.cubicTo(centerControlX, per.rightStackedY * mPhaseY, centerControlX,
                                p.leftStackedY * mPhaseY, p.x, p.leftStackedY * mPhaseY);
                        path.cubicTo(centerControlX, per.rightStackedY * mPhaseY, centerControlX,
                                p.leftStackedY * mPhaseY, p.x, p.leftStackedY * mPhaseY);
                    } else {
                        realPath = new Path();
                        realPath.moveTo(p.x, p.rightStackedY);
                        path = new Path();
                        path.moveTo(p.x, p.rightStackedY);

                        isClose = true;
                        startIndex = i;
                    }
                }
            } else {
                // 结尾图形闭合
                if (isClose) {
                    float centerControlX = per.x + (p.x - per.x) / 2f;
                    // 绘制累计曲线到当前点p
                    realPath.cubicTo(centerControlX, per.rightStackedY * mPhaseY, centerControlX,
                            p.leftStackedY * mPhaseY, p.x, p.leftStackedY * mPhaseY);
                    // Drops to this point's left base, which is the lower layer's top at this x.
                    realPath.lineTo(p.x, p.leftBaseY);
                    // 填充两点间隙
                    if (firstGroup) {
                        // 第一组：沿基线直线返回
                        for (int j = i - 1; j >= startIndex; --j) {
                            realPath.lineTo(points.get(j).x, points.get(j).rightBaseY);
                        }
                    } else {
                        // 重点；保存上一组对象；遍历当前点与上一点之间的集合
                        ArrayList<CPoint> tempPoints = valuePoints.get(groupId - 1);
                        // Walks the lower layer backwards one segment at a time, with item as the
                        // right end and itemNext as the left end. Each step retraces the lower
                        // layer's top curve with the same midpoint controls, so the edge matches
                        // what that layer drew. Where the lower layer breaks at a LEFT_CLIFF or
                        // RIGHT_CLIFF a straight line is used. For a run from index 1 to 3 the
                        // segments go 3→2, then 2→1.
                        for (int j = i - 1; j >= startIndex; --j) {
                            CPoint item = tempPoints.get(j + 1);
                            CPoint itemNext = tempPoints.get(j);

                            // 注意：需要判断填充点集是否缺失值，是否到达断点
                            float centerControlXX = itemNext.x + (item.x - itemNext.x) / 2f;

                            if (item.cliffType == CliffType.LEFT_CLIFF
                                    || itemNext.cliffType == CliffType.RIGHT_CLIFF) {
                                realPath.lineTo(itemNext.x, itemNext.rightStackedY);
                            } else {
                                realPath.cubicTo(centerControlXX, item.leftStackedY * mPhaseY, centerControlXX,
                                        itemNext.rightStackedY * mPhaseY, itemNext.x, itemNext.rightStackedY * mPhaseY);
                            }
                        } // end
                    } // end
                    // Climbs to the start point's right top to close the run.
                    realPath.lineTo(points.get(startIndex).x, points.get(startIndex).rightStackedY);
                    realPath.close();
                    listRealPath.add(realPath);

                    // --- 连线
                    float centerControlX1 = per.x + (p.x - per.x) / 2f;
                    // The outline gets the same closing curve, then is stored as this run's
                    // separate line.
                    path.cubicTo(centerControlX1, per.rightStackedY * mPhaseY, centerControlX1,
                            p.leftStackedY * mPhaseY, p.x, p.leftStackedY * mPhaseY);
                    listRealLinePath.add(path);
                }

                // As in the straight stacked variant, a forced cliff restarts the run at the same
                // x.
                if (p.cliffType == CliffType.FORCED_CLIFF) {
                    realPath = new Path();
                    realPath.moveTo(p.x, p.rightStackedY);
                    path = new Path();
                    path.moveTo(p.x, p.rightStackedY);

                    isClose = true;
                    startIndex = i;
                }
            }

            if (needBreakPoint) {
                break;
            }
        } // for Point

        // 保存连线路径
        stackedLinePaths.add(listRealLinePath);

        // Paint初始化
        mRenderPaint.setAlpha(0x99);
        mRenderPaint.setStyle(Paint.Style.FILL);

        // 设置矩阵
        transformPaths(listRealPath);

        // Fills are drawn after transformPaths, because they were built in value coordinates.
        for (Path p : listRealPath) {
            mDrawCanvas.drawPath(p, mRenderPaint);
        }
    }

    protected float[] generateTransformedPoints(ArrayList<CPoint> cvs) {

        // Packs the points into interleaved x, y pairs with y scaled by mPhaseY, so three points
        // give six floats. A lone point is moved to x = 0.5, matching drawHighlights, before
        // transformPointArray maps the pairs.
        float[] pts = new float[cvs.size() * 2];

        for (int j = 0; j < pts.length; j += 2) {
            pts[j] = cvs.get(j / 2).x;
            pts[j + 1] = cvs.get(j / 2).y * mPhaseY;
        }

        // 只有一个点时，X取0.5
        if (pts.length == 2)
            pts[0] = 0.5f;

        transformPointArray(pts);

        return pts;
    }

    /**
     * This chart draws no value labels and no additional decorations.
     */
    @Override
    protected void drawValues() {

    }

    @Override
    protected void drawAdditional() {

    }

    @Override
    protected void drawHighlights() {
        // 折线图总组数
        ArrayList<? extends DataSet> dataSets = getDataCurrent().getDataSets();

        // For each highlighted index, dots are drawn for every data set: one dot at the series
        // value for a non-stacked set, or one dot per stack layer at that layer's cumulative top.
        // Indices above mDeltaX × mPhaseX are skipped; with mDeltaX 10 and mPhaseX 0.5, index 6
        // gets no dot.
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            // 选中点的index
            int xIndex = mIndicesToHighlight[i].getXIndex();

            for( int k = 0; k < dataSets.size(); ++k ) {

                BarDataSet currentDataSet = (BarDataSet) getDataSetByIndex( k );
                boolean isSingleChart = true;
                if( currentDataSet.isStacked() ) {
                    isSingleChart = false;
                }
                // 避免超出最大值的情况
                if (xIndex > mDeltaX * mPhaseX) {
                    continue;
                }

                float[] pTemp = null;
                if (isSingleChart) {
                    float val = currentDataSet.getYValForXIndex(xIndex);
                    float yVal = mPhaseY * val;

                    // 避免断点的时候没有数据
                    if (Float.isNaN(yVal)) {
                        // A missing value gets no dot.
                        continue;
                    }

                    pTemp = new float[]{xIndex, yVal};

                    // 避免X轴只有一个点的时候
                    if (mCurrentData.getXValCount() == 1) {
                        // With one x value the dot goes to x = 0.5, where
                        // generateTransformedPoints placed the point.
                        pTemp[0] = 0.5f;
                    }
                } else {
                    pTemp = new float[valuePoints.size() * 2];
                    if (mCurrentData.getXValCount() == 1) {
                        for (int m = 0; m < valuePoints.size(); ++m) {
                            // Present layers use pointY, the top including every layer below;
                            // missing ones use their raw y.
                            if (valuePoints.get(m).get(xIndex).isValid()) {
                                pTemp[m * 2] = 0.5f;
                                pTemp[m * 2 + 1] = valuePoints.get(m).get(xIndex).pointY * mPhaseY;
                            } else {
                                pTemp[m * 2] = 0.5f;
                                pTemp[m * 2 + 1] = valuePoints.get(m).get(xIndex).y * mPhaseY;
                            }
                        }

                    } else {
                        for (int m = 0; m < valuePoints.size(); ++m) {
                            if (valuePoints.get(m).get(xIndex).isValid()) {
                                pTemp[m * 2] = xIndex;
                                pTemp[m * 2 + 1] = valuePoints.get(m).get(xIndex).pointY * mPhaseY;
                            } else {

                                pTemp[m * 2] = xIndex;
                                pTemp[m * 2 + 1] = valuePoints.get(m).get(xIndex).y * mPhaseY;
                            }
                        }
                    }
                }

                // Maps the value pairs with transformPointArray, like the chart's own points.
                transformPointArray(pTemp);
                // 正式在Canvas开始画计算后的轨迹
                mHighlightPaint.setStyle(Paint.Style.FILL);

                for( int j = 0; j < pTemp.length; j += 2 ) {
                    // 根据当前点获得当前的线段颜色
                    final int pointColor = isSingleChart ? currentDataSet.getColor(xIndex) : (int)currentDataSet.getColors().get( j / 2 );
                    // Non-stacked dots take the data set's color at the x index; stacked dots take
                    // the color of their layer.
                    drawHighlightPoints( pTemp[j], pTemp[j+1], pointColor );
                }
            } // for dataset count
        }
    }

    /**
     * Draws concentric circles from largest to smallest so each smaller one sits on top. Light
     * theme: an 8.5dp halo in the point color at alpha 0x26, a solid 4.5dp disc and a white 2.5dp
     * center. Dark theme: white halos of 10dp at 0x0C and 6dp at 0x26, a solid white 3dp disc and
     * a 1dp core in the point color. Other theme values draw nothing.
     */
    private void drawHighlightPoints(float x, float y, int pointColor) {
        // 选中点指示符
        switch (colorThemeType) {
        case LIGHT:
            // 浅色主题
            mHighlightPaint.setColor(pointColor);
            mHighlightPaint.setAlpha(0x26);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(8.5f), mHighlightPaint);

            mHighlightPaint.setColor(pointColor);
            mHighlightPaint.setAlpha(0xFF);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(4.5f), mHighlightPaint);

            mHighlightPaint.setColor(0xFFFFFFFF);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(2.5f), mHighlightPaint);
            break;
        case DARK:
            // 深色主题
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(0xFFFFFFFF);
            mHighlightPaint.setAlpha(0x0C);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(10f), mHighlightPaint);

            mHighlightPaint.setAlpha(0x26);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(6f), mHighlightPaint);

            mHighlightPaint.setAlpha(0xFF);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(3f), mHighlightPaint);

            mHighlightPaint.setColor(pointColor);
            mDrawCanvas.drawCircle(x, y, Utils.convertDpToPixel(1f), mHighlightPaint);

            break;
        default:
            break;
        }
    }

    @Override
    protected void drawXLabels(float yOffset) {
        // Only pTemp[0] is read after mapping; the y is a placeholder for transformPointArray.
        float[] pTemp = new float[] { 0, 0 };

        float step = 1.0f;

        int setCount = mCurrentData.getXValCount();

        // With middle labels hidden, only the first and last labels whose index maps inside the
        // content area are drawn, each placed half its width in from the left or right content
        // edge. If no index is visible, the defaults 0 and setCount - 1 are used.
        if( mXLabels.isHideMiddleLabels() ) {
            int startIndex = 0;
            int endIndex = setCount-1;
            // 首位字符宽度，用于矫正起始位置与X轴宽度
            float startWidth = 0.0f;
            float endWidth = 0.0f;

            for( int i = 0; i < setCount; ++i ) {
                pTemp[0] = i * step;
                transformPointArray( pTemp );
                // 找到起点在屏幕内的位置
                if( pTemp[0] >= mOffsetLeft && pTemp[0] <= getWidth() - mOffsetRight ) {
                    startIndex = i;
                    break;
                }
            }
            for( int i = 0; i < setCount; ++i ) {
                pTemp[0] = i * step;
                transformPointArray( pTemp );
                // 找到最后一个在屏幕内的位置
                if( pTemp[0] >= mOffsetLeft && pTemp[0] <= getWidth() - mOffsetRight ) {
                    endIndex = i;
                }
            }
            String leftLabel = mCurrentData.getXVals().get(startIndex);
            String rightLabel = mCurrentData.getXVals().get(endIndex);

            startWidth = Utils.calcTextWidth(mXLabelPaint, leftLabel);
            endWidth = Utils.calcTextWidth(mXLabelPaint, rightLabel);

            mDrawCanvas.drawText(leftLabel, mOffsetLeft + startWidth / 2, yOffset, mXLabelPaint);
            mDrawCanvas.drawText(rightLabel, getWidth() - mOffsetRight - endWidth / 2, yOffset, mXLabelPaint);
            return;
        }

        // Otherwise every mXAxisLabelModulus-th label is drawn at its index position, and those
        // that map outside the content area are skipped.
        for (int i = 0; i < setCount; i += mXLabels.mXAxisLabelModulus) {

            pTemp[0] = i * step;
            transformPointArray(pTemp);

            // if break.
            if (pTemp[0] < mOffsetLeft || pTemp[0] > getWidth() - mOffsetRight) {
                continue;
            }
            String label = mCurrentData.getXVals().get(i);

            if( mXLabels.isAvoidFirstLastClippingEnabled() ) {
                // 判断首尾字符是否被截断，进行矫正
                if (i == mCurrentData.getXValCount() - 1) {
                    // X轴最后一个字符显示不下了，就往左偏移
                    float width = Utils.calcTextWidth(mXLabelPaint, label);
                    // The last label moves left by half its width only when it is wider than twice
                    // the right offset and would run past the view's right edge. The first label
                    // always moves right by half its width: a 40px label at x 50 is drawn at 70.
                    if (width > getOffsetRight() * 2 && pTemp[0] + width > getWidth())
                        pTemp[0] -= width / 2;
                } else if (i == 0) {
                    // 第一个字符显示不下，就往右边偏移
                    float width = Utils.calcTextWidth(mXLabelPaint, label);
                    pTemp[0] += width / 2;
                }
            }

            mDrawCanvas.drawText(label, pTemp[0], yOffset, mXLabelPaint);
        }
    }



    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {

        // With no data there is nothing to hit, so null is returned.
        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {
            // create a touch transformer, to invert the touch-point
            float[] pts = new float[] { x, y };

            Matrix m = new Matrix();
            // Each invert overwrites m, so the offset, touch and value-to-pixel mappings are
            // undone one after another on pts, turning the touch into a value position. Only its x
            // decides the result.
            mMatrixOffset.invert(m);
            m.mapPoints(pts);

            mMatrixTouch.invert(m);
            m.mapPoints(pts);

            mMatrixValueToPx.invert(m);
            m.mapPoints(pts);

            double xTouchval = pts[0];
            double rounded = Math.round(xTouchval);

            // 超过点击范围时，不予以处理
            double d = 0.025 * mDeltaX;
            // A tolerance of 2.5% of mDeltaX lets touches just outside the range count: with
            // mDeltaX 10, d is 0.25, so a value of 10.2 rounds to index 10 while -0.3 returns
            // null.
            if (xTouchval < -d || xTouchval > mDeltaX + d) {
                return null;
            }

            // The rounded index is clamped into 0..mDeltaX, since the tolerance can let values
            // slightly outside the range through.
            if (rounded < 0)
                rounded = 0;

            int iStart = 0;
            if (rounded >= mDeltaX)
                iStart = (int) (mDeltaX);
            else
                iStart = (int) rounded;

            float val = Float.NaN;
            int dataSetIndex = 0;

            // 遍历所有可能的点，查找第一个可用的点击点
            for (dataSetIndex = 0; dataSetIndex < mCurrentData.getDataSetCount(); dataSetIndex++) {
                // Stacked mode always reads the first data set and takes the first layer with a
                // present value at the index; a hit ends the loop with dataSetIndex 0.
                if (isStacked) {
                    // 获取第i个堆叠点
                    BarDataSet dataSet = (BarDataSet) getDataSetByIndex(0);
                    BarEntry entry = dataSet.getEntryForXIndex(iStart);

                    // 获取第i个堆叠点的组值
                    if (entry != null) {
                        float[] vals = entry.getVals();
                        for (int index = 0; index < vals.length; ++index) {
                            val = vals[index];
                            if (!Float.isNaN(val))
                                break;
                        }

                        if (!Float.isNaN(val))
                            break;
                    } // NULL Point
                } else {
                    // Non-stacked mode picks the first data set with a present value at the index.
                    val = getYValueByDataSetIndex(iStart, dataSetIndex);
                    if (Float.isNaN(val))
                        continue;
                    else
                        break;
                } // not stack
            } // each data sets

            // When no data set has a value, the loop ends with dataSetIndex equal to the count and
            // null is returned.
            if (!Float.isNaN(val) && dataSetIndex != mCurrentData.getDataSetCount()) {
                // 必须是当前数据集有效的点，这样才会有第xx组数据
                Highlight h = new Highlight(iStart, dataSetIndex);

                return h;
            } else {
                return null;
            }
        }
    }

    /**
     * One chart point in value coordinates: x is the entry index and y the raw value, NaN when
     * missing. In stacked charts the left and right values give the layer's top and bottom just
     * left and right of x, and these can differ at cliffs.
     */
    class CPoint {
        // 数据索引, X坐标
        public int x;

        // ----- 原始值 -----
        public float y;

        // ----- 贝塞尔控制点
        public float leftContX; // 左控制点
        public float leftContY;
        public float rightContX; // 右控制点
        public float rightContY;

        // ----- 断点状态；为了实现部分封闭区域的填充 ----
        public CliffType cliffType;

        // ----- 堆积状态下的贝塞尔点, for draw -----
        public float leftStackedY;
        /**
         * Base values are the lower layer's tops on each side; they stay 0 in layer 0 and in
         * non-stacked lists.
         */
        public float leftBaseY;
        public float rightStackedY;
        public float rightBaseY;
        public float pointY; // y + base；仅用于高亮点的显示

        /**
         * Starts from zero values and cliff type NONE; prepare fills in the cliff type and the
         * stacked and control values afterwards.
         */
        public CPoint(int x, float y) {
            this.x = 0;
            this.y = 0.0f;

            leftContX = 0f;
            leftContY = 0f;
            rightContX = 0f;
            rightContY = 0f;

            cliffType = CliffType.NONE;

            leftStackedY = 0f;
            leftBaseY = 0f;
            rightStackedY = 0f;
            rightBaseY = 0f;

            pointY = 0f;

            this.x = x;
            this.y = y;
        }

        /**
         * Validity depends only on the raw value, not on the cliff type.
         */
        public boolean isValid() {
            return !Float.isNaN(y);
        }

        public boolean isBothCliff() {
            return cliffType == CliffType.BOTH_CLIFF;
        }

        /**
         * FORCED_CLIFF counts too, so a break propagates upward: at that index each higher layer
         * is either a cliff itself or is given FORCED_CLIFF.
         */
        public boolean isLeftOrRightCliff() {
            return cliffType == CliffType.LEFT_CLIFF ||
                    cliffType == CliffType.RIGHT_CLIFF ||
                    cliffType == CliffType.FORCED_CLIFF;
        }
    }
}
