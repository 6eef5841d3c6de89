/*
 * Draws one line data set on top of a host LineChart, which supplies the value-to-pixel transforms
 * and the paint. initSource and setData must both be called before the first onDraw, because
 * onDraw reads the data set, the paint and the chart without null checks. Straight lines are built
 * from pixel pairs that are already transformed. Cubic lines are built in value space and the
 * whole path is transformed at the end. Both paths pass y values through a vertical scale toward
 * the minimum set by setmYValueMin, and a scale of zero means no scaling.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.LineDataSet;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

public class LineView extends View {
	
    private Paint mRenderPaint;
    private LineDataSet mDataSet;
    private boolean mDrawBasicChart = false;
    private boolean inMixedChart = false;
    /**
     * Vertical scale factor used by both generateYValueByScale overloads. Zero disables it, and
     * 0.5 pulls a point above the minimum halfway toward it.
     */
    private double mYScale;
    /**
     * Animation multipliers. mPhaseY scales cubic y values and mPhaseX scales the right edge of
     * the fill path.
     */
    private float mPhaseX = 1f, mPhaseY = 1f;
    private LineChart mChart;
    private float mYChartMin = 0f;
    private float mYValueMin = 0f;
    
    public void setData(LineDataSet dataSet){
    		mDataSet = dataSet;
    }
    
    public void setYDataScale(double scale){
    	mYScale = scale;
    }
    
    public void setmYValueMin(float yValueMin){
    	mYValueMin = yValueMin;
    }
    
    /**
     * The host chart and the paint are kept by reference, and onDraw sets the paint's style, cap
     * and join, so the caller's paint is changed too.
     */
    public void initSource(LineChart chart, Paint renderPaint, boolean drawBasicChart, 
    		boolean inMixedChart, float phaseX, float phaseY, float yChartMin){
    	mChart = chart;
    	mRenderPaint = renderPaint;
    	mDrawBasicChart = drawBasicChart;
    	this.inMixedChart = inMixedChart;
    	mPhaseX = phaseX;
        mPhaseY = phaseY;
        mYChartMin = yChartMin;
    }
	
	public LineView(Context context) {
		super(context);
	}
	
	public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		ArrayList<Entry> values = mDataSet.getYVals();
		
		mRenderPaint.setStrokeJoin(Paint.Join.ROUND);
        mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
        mRenderPaint.setStyle(Paint.Style.STROKE);
		
        if(mDataSet.isDrawCubicEnabled()){
            drawCubicLine(canvas, values);
        } else {
            drawStraightLine(canvas, values);
        }
	}
	
	private void drawStraightLine(Canvas canvas, ArrayList<? extends Entry> values){
        
		float [] valuePoints = mChart.generateTransformedValuesLineScatter(values);
		valuePoints = generateYValueByScale(mChart, valuePoints, mYScale, mYValueMin);
		
		Path line = new Path();
        
        boolean first = true;
        boolean lastPointShow = false;
        
        // valuePoints holds x,y pairs, so i steps by two and i + 1 is the y of the same point.
        for(int i = 0; i < valuePoints.length - 1; i+= 2){
        	
        	// A NaN y marks a gap. In a mixed chart the path so far is stroked, and the next valid
        	// point starts a new subpath with moveTo instead of joining across the gap. Otherwise
        	// the gap is skipped and its neighbours are joined.
        	if (Float.isNaN(valuePoints[i + 1])) {
        		
        		if(inMixedChart && !line.isEmpty()){
        			mRenderPaint.setStyle(Style.STROKE);
	        		canvas.drawPath(line, mRenderPaint);
	            	first = true;
        		}
                continue;
            }

            // The first point past the right content edge is still added so the line reaches the
            // edge, and the loop stops after it.
            if(mChart.isOffContentRight(valuePoints[i])){
            	lastPointShow = true;
            }
            if(first){
                line.moveTo(valuePoints[i], valuePoints[i + 1]);
                first = false;
            }
            else{
                line.lineTo(valuePoints[i], valuePoints[i + 1]);
            }
            // Mixed charts mark each drawn point with a 2.5dp dot, and the style is switched back
            // to STROKE before the path is drawn.
            if(inMixedChart){
            	mRenderPaint.setStyle(Style.FILL);
            	canvas.drawCircle(valuePoints[i], valuePoints[i + 1], Utils.convertDpToPixel(2.5f), mRenderPaint);
            }
            if(lastPointShow)
            	break;
        }
        
        mRenderPaint.setStyle(Style.STROKE);
		canvas.drawPath(line, mRenderPaint);
        // A single point gives a path with only a moveTo, which strokes nothing, so it is drawn as
        // a dot instead.
        if(valuePoints.length == 2){
        	mRenderPaint.setStyle(Style.FILL);
        	canvas.drawCircle(valuePoints[0], valuePoints[1], Utils.convertDpToPixel(2.5f), mRenderPaint);
        }
	}
	
	private void drawCubicLine(Canvas canvas, ArrayList<? extends Entry> values){
        float intensity = mDataSet.getCubicIntensity();
		Path line = new Path();
		
		// Points stay in value space, with x as the entry's x index and y as the scaled value. NaN
		// values are dropped, so the valid points on either side are joined across the gap.
		ArrayList<CPoint> points = new ArrayList<>();
		for(int i = 0; i < values.size(); i++){
			Entry e = values.get(i);
			float val = e.getVal();
			if(!Float.isNaN(val)){
				val = generateYValueByScale(val, mYValueMin, mYScale);
				points.add(new CPoint(e.getXIndex(), val));
			}
		}
		
		if(points.size() > 1){
			boolean first = true;
			for(int i = 0; i < points.size(); i++){
				CPoint p = points.get(i);
				
				// shift the point by half a unit on the x axis
				p.x += 0.5f;
				
				if(i == points.size() -1){
					CPoint prev = points.get(i - 1);
					p.dx = ((p.x - prev.x) * intensity);
					p.dy = ((p.y - prev.y) * intensity);
				} else if(first) {
					CPoint next = points.get(i + 1);
					
					p.dx = ((next.x - p.x) * intensity);
					p.dy = ((next.y - p.y) * intensity);					
				} else {
					CPoint next = points.get(i + 1);
					CPoint prev = points.get(i - 1);
					
					p.dx = ((next.x - prev.x) * intensity);
					p.dy = ((next.y - prev.y) * intensity);					
				}			
				
				if(first){
					line.moveTo(p.x, p.y * mPhaseY);
					first = false;
				}
				else{
					CPoint prev = points.get(i - 1);
					// Both control points sit halfway between prev and p in x, the first at prev's
					// height and the second at p's, which gives a flat tangent at every point.
					// Example: prev (1.5, 10) and p (2.5, 20) give controls (2.0, 10) and (2.0,
					// 20). prev.x was already shifted by 0.5 on its own iteration.
					float controlDistance = (p.x - prev.x) / 2f;
					line.cubicTo(prev.x + controlDistance, (prev.y) * mPhaseY, 
							prev.x + controlDistance, (p.y) * mPhaseY, 
							p.x, p.y * mPhaseY);
				}			
			}
		}else{
			// With fewer than two valid points no curve can be built, so the first transformed
			// entry is drawn as a dot.
			float[] valuePoint = mChart.generateTransformedValuesLineScatter(values);
			valuePoint = generateYValueByScale(mChart, valuePoint, mYScale, mYValueMin);
			mRenderPaint.setStyle(Style.FILL);
        	canvas.drawCircle(valuePoint[0], valuePoint[1], Utils.convertDpToPixel(2.5f), mRenderPaint);
		}
		
		if(mDataSet.isDrawFilledEnabled()){
			// A data set with no negative values is filled down to the chart's y minimum,
			// otherwise down to zero. The fill closes along that level from the last x index back
			// to x = 0.
			float fillMin = mDataSet.getYMin() >= 0 ? mYChartMin:0f;
			
			line.lineTo((values.size() - 1) * mPhaseX, fillMin);
			line.lineTo(0, fillMin);
			line.close();
			mRenderPaint.setStyle(Style.FILL);
		} else {
			mRenderPaint.setStyle(Style.STROKE);
		}
		
		// The curve and fill stay in value units until this transform maps the whole path to
		// pixels.
		mChart.transformPath(line);
		canvas.drawPath(line, mRenderPaint);
	}
	
	/**
	 * Pixel-space overload. yValueMin is transformed to its pixel y, each y moves down by (1 -
	 * scale) times its distance from that pixel, and x entries are copied as they are. Example:
	 * scale 0.5, baseline pixel 300 and y 100 give 100 + 0.5 * 200 = 200. A new array is returned.
	 */
	private float[] generateYValueByScale(Chart chart, float[] points, double scale, float yValueMin){
		if(scale != 0){
			float[] valueZeroPixel = {0, yValueMin, 0, 0};
	        chart.transformPointArray(valueZeroPixel);
	        
	        float[] scaledPoints = new float[points.length];
	        for(int i = 0; i < points.length; i++){
	        	if(i % 2 == 0)
	        		scaledPoints[i] = points[i];
	        	else
	        		scaledPoints[i] = (float) (points[i] + (1 - scale) * Math.abs(points[i] - valueZeroPixel[1]));
	        }
	        return scaledPoints;
		}else{
			return points;
		}
	}
	
	/**
	 * Value-space counterpart. Example: 80 with minimum 0 and scale 0.5 becomes 80 - 0.5 * 80 =
	 * 40, which matches the pixel version for points above the minimum.
	 */
	private float generateYValueByScale(float value, float yValueMin, double yValueScale){
		float yValueZero = yValueMin;
		if(yValueScale != 0)				
			return (float) (value - (1 - yValueScale) * Math.abs(value - yValueZero));
		else
			return value;
	}

	//internal use only
	class CPoint{
		public float x;
		public float y;
		public float dx;
		public float dy;

		public CPoint(float x, float y) {
			this.x = this.dx = this.y = this.dy = 0;
			this.x = x;
			this.y = y;
		}
	}
}
