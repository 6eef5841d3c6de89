package com.pelvara.mcchart.charts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.DataSet;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.PieData;
import com.pelvara.mcchart.data.PieDataSet;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Legend.LegendPosition;
import com.pelvara.mcchart.utils.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View that represents a pie chart. Draws cake like slices of different sizes.
 * 
 */
public class PieChart extends PieRadarChartBase {
    public static final String PIE_DONUT_CENTER_DIMEN_TEXT_COLOR = "PIE_DONUT_CENTER_DIMEN_TEXT_COLOR";
    public static final String PIE_DONUT_INNER_CIRCLR_BACKGROUND_COLOR = "PIE_DONUT_INNER_CIRCLR_BACKGROUND_COLOR";
    private int donutCenterDimenTextColor;
    private int donutCenterCircleBackgroundColor;
	/** rect object that represents the bounds of the piechart, needed for
	 * drawing the circle */
	private RectF mCircleBox = new RectF();

	/** flag indicating if the hole in the pie is drawn or not */
	private boolean mDrawHole = false;

	/** text that is displayed in the center of the pie chart */
	private String mCenterText = null;

	/** the radius of the hole in the pie chart in percent of the maximum
	 * radius */
	private float mHoleRadiusPercent = 60f;

	/** the radius of the transparent circle next to the hole in the pie
	 * chart in percent of the maximum radius */
	private float mTransparentCircleRadius = 55f;

	/** if enabled, centertext is drawn */
	private boolean mDrawCenterText = false;

	/** array that holds the width of each pie-slice in degrees */
	private float[] mDrawAngles;

	/** array that holds the absolute angle in degrees of each slice */
	private float[] mAbsoluteAngles;
	
	private float mFirstRotateAngle;

	/** paint object for the text that can be displayed in the center of the
	 * chart */
	private Paint mCenterTextPaint;

	/** paint object for drawing the hole in the center of the pie chart */
	private Paint mHolePaint;
	
	/** paint object for drawing the borders between chart */
	private Paint mBorderPaint;
	/**
	 * Default constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PieChart(Context context) {
		super(context);
	}

	private static final int DisplayTextLengthLimit = 11;
    private static final float DisplaySectorThreshold = 12.5f;
    private boolean mDrawCursor = true;
    private boolean mDrawXVals = true;
	private boolean mUsePercentValues = true;
	
	private static final float ReducedValueTextSize = 10.0f;
    private static final float NormalValueTextSize = 12.0f;
    private static final float SnapReducedValueTextSize = 6.0f;
    private static final float SnapNormalValueTextSize = 8.0f;
	
	private static final int PAINT_HOLE = 13;
	private static final int PAINT_CENTER_TEXT = 14;
	
    private float mStrokeWidth;
    
	@Override
	protected void init() {
		super.init();

		mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHolePaint.setColor(Color.WHITE);

		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setColor(Color.rgb(46, 53, 57));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(5));
		
		mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterTextPaint.setColor(Color.rgb(41, 128, 186));
		mCenterTextPaint.setTextSize(Utils.convertDpToPixel(18));
		mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
		
		mValuePaint.setTextSize(Utils.convertDpToPixel(12));
		mValuePaint.setColor(Color.WHITE);
		mValuePaint.setTextAlign(Paint.Align.CENTER);

		mHighlightEnabled = false;
		
		mStrokeWidth = 1;
		mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(mStrokeWidth));
	}
	
	@Override
    public void setResourcesUsedOnChart(HashMap<String, Object> resources) {
        // Both keys must be present with Integer values. A missing key unboxes null and throws
        // NullPointerException.
        donutCenterCircleBackgroundColor = (Integer) resources.get(PIE_DONUT_INNER_CIRCLR_BACKGROUND_COLOR);
        donutCenterDimenTextColor = (Integer) resources.get(PIE_DONUT_CENTER_DIMEN_TEXT_COLOR);
    }

	public void setData(PieData data) {
		super.setData(data);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);

        // Nothing is drawn without data or when all values add up to 0.
        if (mDataNotSet || mCurrentData.getYValueSum() == 0) return;
        
        long starttime = System.currentTimeMillis();
        
        // Order matters. Highlighted slices come first, then the rest, then the hole covering the
        // slice centres, then labels on top, and the center text last so it sits over the hole.
        drawHighlights();
        
        drawData();
        
        drawAdditional();
        
        drawValues();
        
        drawCenterText();
        
        long endtime = System.currentTimeMillis();
        Log.i("MCChart", "PieChart DrawTime: " + (endtime - starttime) + " ms");
    }

	@Override
	public void prepare() {
		super.prepare();
		PieDataSet dataSet = (PieDataSet) mCurrentData.getDataSetByIndex(0);
		// Only data set 0 decides the mode. Donut mode shows the hole and the center text and
		// hides slice labels.
		if(dataSet.isDonutEnabled() == true) {
		    mDrawCenterText = true;
		    mDrawHole = true;
		    mDrawXVals = false;
		    mDrawYValues = false;
		} else if(dataSet.isShowXVal() == false) {
		    mDrawXVals = false;
		    mDrawYValues = true;
        }
	}
	
	@Override
	protected void prepareContentRect() {
		super.prepareContentRect();
	    if(!mDataNotSet) {
	        // getDiameter() also sets mStrokeWidth: 7 when the content is wider than tall, else 1.
	        // Java evaluates the left operand first, so the inset here uses that fresh value.
	        // Example: content 400x300 gives diameter 300 and d = 150 minus 7dp in pixels.
	        float d = getDiameter() / 2 - Utils.convertDpToPixel(mStrokeWidth);
	        PointF c = getCenterOffsets();
	        // The circle is pushed 50 pixels down, except in the basic chart where it stays
	        // centred.
	        float yoff = 50;
	        if(mDrawBasicChart == true) {
	            yoff = Utils.convertDpToPixel(0);
	            d += Utils.convertDpToPixel(mStrokeWidth);
	        }
	        if(mDrawBasicChart) {
	            mCircleBox.set(c.x - d , c.y - d + yoff, c.x + d, c.y + d + yoff);
	        } else {
	            mCircleBox.set(c.x - d , c.y - d + yoff, c.x + d, c.y + d + yoff);
	        }
	    }
	}

	@Override
	protected void calcMinMax(boolean fromData) {
		super.calcMinMax(fromData);
		// Angles are rebuilt whenever min and max are, so they always match the current data.
		calcAngles();		
	}

	@Override
	protected void calculateOffsets() {
		if(mDrawBasicChart) {
			mOffsetBottom = 0f;
	        mOffsetRight = 0f;
	        mOffsetTop = 0f;
	        mOffsetLeft = 0f;
	        applyCalculatedOffsets();
		} else {
	        if(mLegend != null){
	            if(mLegend.getPosition() == LegendPosition.RIGHT_OF_CHART){
	                mLegend.setOffsetRight(mLegend.getMaximumEntryLength(mLegendLabelPaint));
	                mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
	            } else if(mLegend.getPosition() == LegendPosition.BELOW_CHART_LEFT 
	            		|| mLegend.getPosition() == LegendPosition.BELOW_CHART_RIGHT
	            		|| mLegend.getPosition() == LegendPosition.BELOW_CHART_CENTER){
	                // Reserves four label-text heights below the chart.
	                mLegend.setOffsetBottom(mLegendLabelPaint.getTextSize()*4);
	            }
	            
	            if(mDrawLegend){
		            mOffsetBottom = Math.max(mOffsetBottom, mLegend.getOffsetBottom());
		            // Only two thirds of the legend width is reserved on the right.
		            mOffsetRight = Math.max(mOffsetRight, mLegend.getOffsetRight() / 3 * 2);
	            }
		        mLegend.setOffsetTop(mOffsetTop);
	            mLegend.setOffsetLeft(mOffsetLeft);
		        applyCalculatedOffsets();
	        }
		}
	}

	/**
	 * calculates the needed angles for the chart slices
	 */
	private void calcAngles() {

		// Both arrays are sized by the entry count over all data sets and filled with one running
		// index. Each slice therefore keeps the same position in drawData(), drawValues() and
		// drawHighlights().
		mDrawAngles = new float[mCurrentData.getYValCount()];
		mAbsoluteAngles = new float[mCurrentData.getYValCount()];

		ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

		int cnt = 0;

		for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {

			ArrayList<? extends Entry> entries = dataSets.get(i).getYVals();

			for (int j = 0; j < entries.size(); j++) {

				mDrawAngles[cnt] = calcAngle(entries.get(j).getVal());

				if (cnt == 0) {
					mAbsoluteAngles[cnt] = mDrawAngles[cnt];
				} else {
					mAbsoluteAngles[cnt] = mAbsoluteAngles[cnt - 1]
							+ mDrawAngles[cnt];
				}

				cnt++;
			}
		}
		
		PieDataSet dataSet = (PieDataSet) mCurrentData.getDataSetByIndex(0);
		// This is an index into the flattened angle arrays. Data set 0's entries come first, so
		// its x-index lines up with them.
		float firstRotateAngle = -90 - mAbsoluteAngles[dataSet.getXIndexForMaxY()];
		mFirstRotateAngle = firstRotateAngle;
		
        // Starting rotation that centres the largest slice at -90 degrees, the top of the canvas,
        // under the arrow drawn in drawAdditional(). Example: slices of 90, 180 and 90 give
        // absolute angles 90, 270 and 360. With index 1 the rotation is -360 + 90 = -270, so slice
        // 1 spans -180 to 0 with its middle at -90.
        mRotationAngle = firstRotateAngle + mDrawAngles[dataSet.getXIndexForMaxY()] / 2;
	}

	/**
	 * calculates the needed angle for a given value
	 * 
	 * @param value
	 * @return
	 */
	private float calcAngle(float value) {
		// Share of the full circle. Example: a value of 25 out of a sum of 100 gives 90 degrees.
		// onDraw() draws nothing when the sum is 0.
		return value / mCurrentData.getYValueSum() * 360f;
	}

	@Override
	protected void drawHighlights() {

		// if highlighting is enabled and there are values to highlight
		if (mHighlightEnabled && valuesToHighlight()) {

			// Indices beyond the slice count are skipped, as are slices not yet revealed by the x
			// animation.
			for (int i = 0; i < mIndicesToHighlight.length; i++) {

				// check outofbounds
				if (mIndicesToHighlight[i].getXIndex() < mDrawAngles.length && 
				        !(mIndicesToHighlight[i].getXIndex() > mDeltaX * mPhaseX)) {

					float sliceDegrees = mDrawAngles[mIndicesToHighlight[i].getXIndex()];
					float startAngle = mIndicesToHighlight[i].getXIndex() == 0 ? 
					        mRotationAngle * mPhaseY : (mRotationAngle + mAbsoluteAngles[mIndicesToHighlight[i].getXIndex() - 1]) * mPhaseY;

					// The slice is shifted outward along its bisector by the selection shift. A
					// bisector at 0 degrees with a shift of 10 moves the box 10 pixels right.
					float sliceRadians = (float) Math.toRadians(startAngle + sliceDegrees / 2f);
					float shift = ((PieDataSet) mCurrentData.getDataSetByIndex(mIndicesToHighlight[i].getDataSetIndex())).getSelectionShift();
					
					float xShift = (float) Math.cos(sliceRadians) *shift;
					float yShift = shift * (float) Math.sin(sliceRadians);

					RectF highlighted = new RectF(mCircleBox.left + xShift, 
							mCircleBox.top + yShift,
							mCircleBox.right + xShift, 
							mCircleBox.bottom + yShift);

					mRenderPaint.setColor(((PieDataSet) mCurrentData.getDataSetByIndex(mIndicesToHighlight[i]
							.getDataSetIndex())).getColor(mIndicesToHighlight[i].getXIndex()));
					mDrawCanvas.drawArc(highlighted,
					        startAngle + ((PieDataSet) mCurrentData.getDataSetByIndex(mIndicesToHighlight[i]
                            .getDataSetIndex())).getSliceSpace() / 2f, 
					        sliceDegrees - ((PieDataSet) mCurrentData.getDataSetByIndex(mIndicesToHighlight[i]
                            .getDataSetIndex())).getSliceSpace() / 2f, true, mRenderPaint);
				}
			}
		}
	}

	@Override
	protected void drawData() {

		float angle = mRotationAngle;

		ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

		int cnt = 0;

		for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {

			PieDataSet dataSet = (PieDataSet) dataSets.get(i);

			ArrayList<? extends Entry> entries = dataSet.getYVals();

			for (int j = 0; j < entries.size(); j++) {

				float sliceAngle = mDrawAngles[cnt];
				float sliceSpace = dataSet.getSliceSpace();

				// highlighted slices are drawn by drawHighlights()
				if (mHighlightEnabled && needsHighlight(entries.get(j).getXIndex(), i)) {
					// The angle still advances past a skipped slice so the slices after it keep
					// their places.
					cnt++;
					angle += sliceAngle * mPhaseX;
					continue;
				}

				mRenderPaint.setColor(dataSet.getColor(j));
				
				// Reset to FILL because the outline below leaves the paint in STROKE for the next
				// slice.
				mRenderPaint.setStyle(Paint.Style.FILL);
				// The start is pushed forward by half the slice space and the sweep shortened by
				// the same amount. The end stays put and the gap sits at the start of each slice.
				// Example: a slice from 0 to 90 with space 4 is drawn from 2 to 90.
				mDrawCanvas.drawArc(mCircleBox, angle + sliceSpace / 2f, 
						sliceAngle * mPhaseY - sliceSpace / 2f,
						true, mRenderPaint);
				if(!mDrawBasicChart || i != entries.size() - 1) {
	                // In center-text mode each slice also gets an outline in the hole's background
	                // color, which separates neighbouring slices.
	                if(mDrawCenterText) {
	                    mRenderPaint.setColor(donutCenterCircleBackgroundColor);
	                    mRenderPaint.setStyle(Paint.Style.STROKE);
	                    mDrawCanvas.drawArc(mCircleBox, angle + sliceSpace / 2f, 
	                            sliceAngle * mPhaseY - sliceSpace / 2f,
	                            true, mRenderPaint);
	                }
				}
				
				angle += sliceAngle * mPhaseX;
				cnt++;
			}
		}
	}

	/**
	 * draws the hole in the center of the chart
	 */
	private void drawHole() {

		if(mDrawHole) {

			float radius = getRadius();
			PointF c = getCenterCircleBox();

			// draw the hole-circle
			mHolePaint.setColor(donutCenterCircleBackgroundColor);
			// Example: a radius of 200 and the default 60 percent give a hole of radius 120.
			mDrawCanvas.drawCircle(c.x, c.y, radius / 100 * mHoleRadiusPercent, mHolePaint);
		}
	}

	/**
	 * draws the dimension name and the percentage of the current slice in the
	 * center of the pie chart, makes most sense when center-hole is enabled
	 */
	private void drawCenterText() {

		if(mDrawCenterText) {
			PointF c = getCenterCircleBox();
			PieDataSet pds = (PieDataSet) mCurrentData.getDataSetByIndex(0);
			ArrayList<String> dimensionList = pds.getDimensionList();
            ArrayList<String> percentageList = pds.getPercentageList();
            ArrayList<Integer> colors = pds.getColors();
            
            float sizeDimenText = Utils.convertDpToPixel(16);
            float sizeValueText = Utils.convertDpToPixel(34);
            
            if(mDrawBasicChart) {
                sizeDimenText = Utils.convertDpToPixel(12);
                sizeValueText = Utils.convertDpToPixel(18);
            }
            int orientation  = getResources().getConfiguration().orientation;  
            // Landscape overrides both the default sizes and the basic-chart sizes.
            if(orientation  == Configuration.ORIENTATION_LANDSCAPE) {
                sizeDimenText = Utils.convertDpToPixel(12);
                sizeValueText = Utils.convertDpToPixel(24);
            }
            
            int curXIndex;
            // Shows the first highlighted slice, or the largest slice when nothing is highlighted.
            // The index goes into the dimension, percentage and color lists, which must be at
            // least that long.
            if(mIndicesToHighlight == null || mIndicesToHighlight.length == 0) {
                curXIndex = pds.getXIndexForMaxY();
            } else {
                curXIndex = mIndicesToHighlight[0].getXIndex();
            }
            String dimen = dimensionList.get(curXIndex);
            String value = percentageList.get(curXIndex);
            int color = colors.get(curXIndex);
            if(dimen.length() > 12) {
                dimen = dimen.substring(0, 12) + "...";
            }
            
            mCenterTextPaint.setTextSize(sizeDimenText);
            float dimenHeight = Utils.calcTextHeight(mCenterTextPaint, dimen);
            
            mCenterTextPaint.setTextSize(sizeValueText);
            float valueHeight = Utils.calcTextHeight(mCenterTextPaint, value);
            // Both heights are measured at their own sizes first. The block of both lines plus an
            // 8dp gap is then centred vertically on the circle centre.
            float totalHeight = dimenHeight + valueHeight + Utils.convertDpToPixel(8);
            
			mCenterTextPaint.setTextSize(sizeDimenText);
			mCenterTextPaint.setColor(color);
			// setColor() takes the alpha from the slice color, so this forces the dimension text
			// opaque.
			mCenterTextPaint.setAlpha(255);
			mDrawCanvas.drawText(dimen, c.x, c.y - totalHeight / 2 + dimenHeight, mCenterTextPaint);
			mCenterTextPaint.setTextSize(sizeValueText);
			mCenterTextPaint.setColor(donutCenterDimenTextColor);
			mDrawCanvas.drawText(value, c.x, c.y + totalHeight / 2, mCenterTextPaint);
		}
	}

	/**
	 * draws the x-value and the percentage-value to the pie slices
	 */
	@Override
	protected void drawValues() {
	    if(mDrawBasicChart) {
	        mValuePaint.setTextSize(Utils.convertDpToPixel(8));
	    }
		// Labels appear only once the x animation has finished.
		if ((mDrawXVals || mDrawYValues) && !(mPhaseX < 1f)) {

			PointF center = getCenterCircleBox();
			float r = getRadius();

			float off;
			if(mDrawHole) {
				// Places labels halfway across the visible ring. Example: radius 200 with a 60
				// percent hole gives an offset of 40, so labels sit at radius 160, between 120 and
				// 200. Without a hole they sit at two thirds of the radius.
				off = (r - (r / 100 * mHoleRadiusPercent)) / 2f;
			} else {
				off = r / 3f;
			}

			r -= off; // offset to keep things inside the chart

			ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();

			int cnt = 0;

			for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {

				DataSet dataSet = dataSets.get(i);
				ArrayList<? extends Entry> entries = dataSet.getYVals();
				ArrayList<String> ds = ((PieDataSet) dataSet).getPercentageList();

				for (int j = 0; j < entries.size() * mPhaseX; j++) {
					
					// offset needed to center the drawn text in the slice
					float offset = mDrawAngles[cnt] / 2f;

				    float x = (float) (r * Math.cos(Math.toRadians(
							(mRotationAngle + mAbsoluteAngles[cnt] - offset) * mPhaseY)) + center.x);
				    
					float y = (float) (r * Math.sin(Math.toRadians(
							(mRotationAngle + mAbsoluteAngles[cnt] - offset) * mPhaseY)) + center.y);
					
					// draw everything, depending on settings
					String name, value;
					float val = entries.get(j).getVal();
					// A percentage list shorter than the entries gives an empty value instead of
					// an exception.
					if(j < ds.size()) {
						value = ds.get(j);
					} else {
					    value = "";
					}
					float sectorPercent = getPercentOfTotal(val);
					
					// Only slices at or above this share get a label, which keeps text out of
					// narrow slices.
					if (sectorPercent >= DisplaySectorThreshold) {
					    
					    if(!mDrawXVals && mDrawYValues) {
                            name = value;
                        } else {
                            name = mCurrentData.getXVals().get(j);
                        }
						
						if(mDrawBasicChart) {
						    // Names longer than 11 characters are cut to 11 plus "..." and drawn
						    // at a smaller size.
						    if(name.length() > DisplayTextLengthLimit) {
	                              mValuePaint.setTextSize(Utils.convertDpToPixel(SnapReducedValueTextSize));
	                              name = name.substring(0, DisplayTextLengthLimit) + "...";
	                          } else {
	                              mValuePaint.setTextSize(Utils.convertDpToPixel(SnapNormalValueTextSize));
	                          }
						} else {
						    if(name.length() > DisplayTextLengthLimit) {
	                              mValuePaint.setTextSize(Utils.convertDpToPixel(ReducedValueTextSize));
	                              name = name.substring(0, DisplayTextLengthLimit) + "...";
	                          } else {
	                              mValuePaint.setTextSize(Utils.convertDpToPixel(NormalValueTextSize));
	                          }
						}
						
						if (mDrawXVals && mDrawYValues) {
					        float height = (mValuePaint.ascent() + mValuePaint.descent()) * 1.6f;
							mDrawCanvas.drawText(name + " (" + value + ")", x, y - height / 2 + height, mValuePaint);
						} else if (mDrawXVals && !mDrawYValues) {
							// Adds half the text height to the baseline so the label sits roughly
							// centred on the point.
							int height = (int) ((-mValuePaint.ascent() + mValuePaint.descent()) / 2f);
							mDrawCanvas.drawText(name, x, y + height, mValuePaint);
						} else if (!mDrawXVals && mDrawYValues) {
                            int height = (int) ((-mValuePaint.ascent() + mValuePaint.descent()) / 2f);
                            mDrawCanvas.drawText(name, x, y + height, mValuePaint);
                        }
					}
					
					cnt++;
				}
			}
		}
	}

	@Override
	protected void drawAdditional() {

        drawHole();
        
        if(mDrawBasicChart == false) {
	        // draw the indicator arrow at the top of the pie
	        Paint strokePaint = new Paint();
	        strokePaint.setColor(getResources().getColor(R.color.chart_split_border));
	        strokePaint.setStrokeWidth(Utils.convertDpToPixel(1));
	        
	        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ico_arrow_down_pie);
	        PointF pointF = getCenterCircleBox();
	        // The arrow's top edge sits 1dp below the top of the chart diameter, centred
	        // horizontally on the circle.
	        mDrawCanvas.drawBitmap(bmp, pointF.x - bmp.getWidth() / 2, 
                    pointF.y - getDiameter() / 2 + Utils.convertDpToPixel(1), strokePaint);
        }
	}

	/**
	 * This method finds the index for a degree in the angle-array by iterating
	 * through all the entries and checking if the degrees lie within the range
	 * of the entry. Returns -1 if no corresponding index was found.
	 * 
	 * @param degrees
	 * @return
	 */
	@Override
	public int getIndexForAngle(float degrees) {

		// take the current angle of the chart into consideration
		float a = (degrees - mRotationAngle + 360) % 360;

		// Returns the first slice whose end angle exceeds a, so an angle on an exact boundary
		// belongs to the next slice. getIndexForRotate() uses >= instead.
		for (int i = 0; i < mAbsoluteAngles.length; i++) {

			if (mAbsoluteAngles[i] > a)
				return i;
		}

		return -1; // return -1 if no index found
	}

	public int getIndexForRotate() {
			// 270 is the top of the circle in canvas degrees, and subtracting the rotation gives
			// the chart-relative angle there, normalised to [0, 360). With the rotation of -270
			// from the calcAngles() example this is 180, which falls in slice 1.
			float a = (270 - mRotationAngle) % 360;
			if(a < 0) {
				a = a + 360;
			}
			for(int i = 0; i < mAbsoluteAngles.length; ++i) {
				if(mAbsoluteAngles[i] >= a) {
					return i;
				}
			}
			return -1;
	}
	
	public void rotateToIndex(int xIndex) {
		if(xIndex != -1) {
			// Rotation that puts the middle of the slice at the top; it is the calcAngles()
			// formula moved into [0, 360). For index 1 of the 90/180/90 example this is 90, the
			// same position as -270.
			float to = (270 - mAbsoluteAngles[xIndex] + mDrawAngles[xIndex] / 2 + 360) % 360;
			// Both ends are folded into [0, 360], so rotation built up by earlier spins or drags
			// does not turn into extra full turns.
			spin(300, modIn360(mRotationAngle), modIn360(to));
		}
	}
	
	public void rotateToIndex(int xIndex, boolean clockwise) {
		if(xIndex != -1) {
			float to = (270 - mAbsoluteAngles[xIndex] + mDrawAngles[xIndex] / 2 + 360) % 360;
			// With clockwise the target is moved below the current angle, so the angle decreases;
			// otherwise it is moved above, so it increases. Only one 360 shift is applied.
			if(mRotationAngle < to && clockwise == true) {
			    to = to - 360;
			}
			if(mRotationAngle > to && clockwise == false) {
			    to = 360 + to;
			}
			spin(300, mRotationAngle, to);
		}
	}
	
	private float modIn360(float a) {
		while(a < 0) {
			a = a + 360;
		}
		while(a > 360) {
			a = a - 360;
		}
		return a;
	}
	
	public void rotateToIndex(int xIndex, int turns) {
		// Unlike the other overloads there is no -1 check, so xIndex must be a valid slice index.
		// Each turn adds 360 degrees to the travel.
		float to = (270 - mAbsoluteAngles[xIndex] + mDrawAngles[xIndex] / 2 + 360) % 360 + turns * 360;
		spin(1000, mRotationAngle, to);
	}
	
	public int getDataSetIndexForIndex(int xIndex) {
		ArrayList<? extends DataSet> dataSets = mCurrentData.getDataSets();
		for(int i = 0; i < dataSets.size(); ++i) {
			if(dataSets.get(i).getEntryForXIndex(xIndex) != null) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * returns an array of the angles (in degrees, out of 360) that the chart
	 * slices take
	 * 
	 * @return
	 */
	public float[] getDrawAngles() {
		return mDrawAngles;
	}

	/**
	 * returns the absolute angles of the different chart slices (where the
	 * slices end)
	 * 
	 * @return
	 */
	public float[] getAbsoluteAngles() {
		return mAbsoluteAngles;
	}

	/**
	 * set this to true to draw the hole in the center of the PieChart
	 * 
	 * @param enabled
	 */
	public void setDrawHoleEnabled(boolean enabled) {
		this.mDrawHole = enabled;
	}

	/**
	 * returns true if the hole in the center of the pie-chart is set to be
	 * visible, false if not
	 * 
	 * @return
	 */
	public boolean isDrawHoleEnabled() {
		return mDrawHole;
	}

	/**
	 * sets the text that is displayed in the center of the pie-chart
	 * 
	 * @param text
	 */
	public void setCenterText(String text) {
		this.mCenterText = text;
	}

	/**
	 * returns the text that is set to be displayed in the center of the
	 * pie-chart
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getCenterText() {
		return mCenterText;
	}

	/**
	 * enables or disables drawing the text in the center of the pie-chart
	 * 
	 * @param setEnabled
	 */
	public void setDrawCenterText(boolean setEnabled) {
		this.mDrawCenterText = setEnabled;
	}

	/**
	 * returns true if drawing the center text is enabled
	 * 
	 * @return
	 */
	public boolean isDrawCenterTextEnabled() {
		return mDrawCenterText;
	}

	/**
	 * If this is enabled, values between 0 and 100 indicate the percentage that
	 * a certain value represents, e.g. 10 equals 10%.
	 * 
	 * @param enabled
	 *            - true for enabling this feature
	 */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	/**
	 * returns true if percentage values are enabled for the pie-chart
	 * 
	 * @return
	 */
	public boolean isUsePercentValuesEnabled() {
		return mUsePercentValues;
	}

	/**
	 * set this to true to draw the x-values on the pie slices
	 * 
	 * @param enabled
	 */
	public void setDrawXValues(boolean enabled) {
		mDrawXVals = enabled;
	}

	/**
	 * returns true if drawing x-values is enabled, false if not
	 * 
	 * @return
	 */
	public boolean isDrawXValuesEnabled() {
		return mDrawXVals;
	}

	@Override
	public float getRadius() {
		if(mCircleBox == null)
		    return 0f;
		
		// The circle box is built square, so both halves are equal; min keeps the radius inside
		// the box either way.
		return Math.min(mCircleBox.width() / 2f, mCircleBox.height() / 2f);
	}
	
	/**
	 * returns the circlebox, the boundingbox of the pie-chart slices
	 * 
	 * @return
	 */
	public RectF getCircleBox() {
		return mCircleBox;
	}
	
	/**
	 * returns the center of the circlebox
	 * 
	 * @return
	 */
	public PointF getCenterCircleBox() {
		return new PointF(mCircleBox.centerX(), mCircleBox.centerY());
	}

	/**
	 * sets the typeface for the center-text paint
	 * 
	 * @param t
	 */
	public void setCenterTextTypeface(Typeface t) {
		mCenterTextPaint.setTypeface(t);
	}
	
	/**
	 *
	 *set size of center text
	 *
	 */
	public void setCenterTextSize(float size) {
		mCenterTextPaint.setTextSize(Utils.convertDpToPixel(size));
	}
	
	/**
	 * sets the size of the hole in the center of the piechart, default radius
	 * = 60%
	 * 
	 * @param percent
	 */
	public void setHoleRadius(float percent) {
		mHoleRadiusPercent = percent;
	}

	/**
	 * sets the radius of the transparent circle that is drawn next to the hole
	 * in the piechart in percent of the maximum radius (max = the radius of the
	 * whole chart), default 55%
	 * 
	 * @param percent
	 */
	@SuppressWarnings("unused")
	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public float getFirstRotateAngle() {
		return mFirstRotateAngle;
	}
	
    @Override
    public void setPaint(Paint p, int which) {
        super.setPaint(p, which);
        switch (which) {
            case PAINT_HOLE:
                mHolePaint = p;
                break;
            case PAINT_CENTER_TEXT:
                mCenterTextPaint = p;
                break;
            default:
                break;
        }
    }
    
    @Override
    public Paint getPaint(int which) {
        Paint p = super.getPaint(which);
        // The base class gets the first chance, and unknown ids fall through to null.
        if(p != null)
            return p;
        
        switch (which) {
            case PAINT_HOLE:
                return mHolePaint;
            case PAINT_CENTER_TEXT:
                return mCenterTextPaint;
        }

        return null;
    }
	
	@Override
	public void setDrawBasicChart(boolean draw) {
	    super.setDrawBasicChart(draw);
	    if(draw) {
	        mDrawYValues = false;
	        mDrawXVals = true;
	        mDrawCenterText = false;
	        mDrawCursor = false;
	        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
	        mStrokeWidth = 0.5f;
	        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(mStrokeWidth));
	        // The basic chart gets no touch listener, so it cannot be rotated by touch.
	        // mStrokeWidth is later overwritten by getDiameter(), but the 0.5dp paint width set
	        // here stays.
	        setOnTouchListener(null);
	    }
	}

	@Override
	public float getDiameter() {
		if(mContentRect == null) {
			return 0f;
		}
		
		if(mDrawBasicChart) {
            if(mContentRect.width() > mContentRect.height()) {
                mStrokeWidth = 7;
            } else {
                mStrokeWidth = 1;
            }
            return Math.min(mContentRect.width(), mContentRect.height());
        } else {
            if(mContentRect.width() > mContentRect.height()) {
                mStrokeWidth = 7;
            } else {
                mStrokeWidth = 1;
            }
            return Math.min(mContentRect.width(), mContentRect.height());
		}
	}

    @Override
    public void updateRotation(float x, float y) {
        // The result is kept in [0, 360) as long as the difference is above -360, since Java's %
        // keeps the sign of the dividend.
        mRotationAngle = getAngleForPoint(x, y);
        // take the offset into account
        mRotationAngle -= mStartAngle;
        // keep the angle between 0 and 360 degree
        mRotationAngle = (360.0f + mRotationAngle) % 360.0f;
    }
    
    @Override
    public void spin(int duration, float fromAngle, float toAngle) {
        // Set before the animator exists so a frame drawn before the first update already shows
        // fromAngle. The animator writes the "rotationAngle" property by name, which needs a
        // matching setter on this view.
        mRotationAngle = fromAngle;
        if(mSpinAnimator != null) {
            mSpinAnimator.removeAllListeners();
            mSpinAnimator.cancel();
        }
        mSpinAnimator = ObjectAnimator.ofFloat(this, "rotationAngle", new float[]{fromAngle, toAngle}); 
        
        mSpinAnimator.setDuration(duration); 
        mSpinAnimator.addUpdateListener(this);
        mSpinAnimator.start();
        mSpinAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("ANIMATE", "ANIMATE start " + mRotationAngle);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("ANIMATE", "ANIMATE end " + mRotationAngle);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
    
    public void spinForFly(int duration, float fromAngle, float toAngle) {
        
        mRotationAngle = fromAngle;
        
        // Cancels any running spin so two animators never write rotationAngle at once.
        if(mSpinAnimator != null) {
            mSpinAnimator.cancel();
        }
        mSpinAnimator = ObjectAnimator.ofFloat(this, "rotationAngle", new float[]{fromAngle, toAngle}); 
        
        mSpinAnimator.setDuration(duration); 
        mSpinAnimator.addUpdateListener(this);
        mSpinAnimator.setInterpolator(new DecelerateInterpolator());
        mSpinAnimator.start();
        mSpinAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the fling stops, this highlights the slice under the top marker and then
                // snaps that slice's middle to the top. rotateToIndex() ignores -1.
                highlightTouch(new Highlight(getIndexForRotate(), 0));
                rotateToIndex(getIndexForRotate());
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Log.i("ANIMATE", "ANIMATE update " + mRotationAngle);
        // Redraws on every animation frame with the updated rotation.
        invalidate();
    }
}
