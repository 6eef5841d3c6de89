/*
 * Stacks two grid charts, each a line or a bar chart, in one FrameLayout so they are drawn over
 * each other, with the second chart's y labels on the right. setData rebuilds both children from
 * scratch and picks which one draws the x labels and border. It also gives both the same maximum x
 * zoom and, for two bar charts, passes each one the other's bar width, data set count and x delta.
 * onLayout then copies offsets between the children once so their plot areas line up. Listeners
 * and the warn switch are copied into each child when setData creates it, so they must be set
 * before setData to take effect.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pelvara.mcchart.data.ChartData;
import com.pelvara.mcchart.interfaces.OnChartDoubleTapListener;
import com.pelvara.mcchart.interfaces.OnChartValueSelectedListener;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.YLabels.YLabelPosition;

import java.util.HashMap;

public class MixedChart extends FrameLayout {
	
	public static final int CHART_TYPE_LINE = 0;
	/**
	 * Both children are null before setData, and getChartByType returns null for -1 or any type
	 * other than line or column.
	 */
	private GridBasedChart mChart1;
	private GridBasedChart mChart2;
	public static final int CHART_TYPE_COLUMN = 1;
	
	/**
	 * Set only by setDrawBasicChart and never cleared, not even by reset.
	 */
	private boolean mDrawBasicChart = false;
	private OnChartValueSelectedListener mSelectionListener;
	private OnChartDoubleTapListener mDoubleTapListener;
	
	private static final String TAG = "MixedChart";
	private boolean _hasFixOffset = false;
	private Context _context;
	
	public MixedChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
	}
	
	public MixedChart(Context context) {
		super(context);
		_context = context;
	}

	public MixedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}
	
	/**
	 * Passed to each child only when getChartByType creates it, so changing it later does not
	 * reach existing charts.
	 */
	private boolean warnSwitch = true;
	
	public void setWarnSwitch(boolean switchIsOn) {
		warnSwitch = switchIsOn;
	}

	// forwards the event to every child chart; the event is consumed here
	// unless the basic chart is drawn
	public boolean dispatchTouchEvent(MotionEvent event) {
		for(int i = 0; i < getChildCount(); i++)
			getChildAt(i).dispatchTouchEvent(event);
		if(!mDrawBasicChart) return true;
		
		return super.dispatchTouchEvent(event);
	}
	
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
	}
	
	/**
	 * Clears the children and the offset flag so the next onLayout aligns the new charts again.
	 */
	private void reset(){
		removeAllViews();
		mChart1 = mChart2 = null;
		_hasFixOffset = false;
		_dataSetCountOfChart1 = 0;
		_dataSetCountOfChart2 = 0;
	}
	
	public void setData(ChartData[] dataSets, int[] chartTypes){
		final boolean RIGHT = false;
		reset();
		
		// False only for a line chart first and a column chart second. In that case chart1 is
		// built with isLeft true and chart2 with false, and every other pair swaps the flags.
		// Chart2's labels are forced to the right just below either way.
		boolean yLabelPositionScheme = !(chartTypes[0] == CHART_TYPE_LINE && chartTypes[1] == CHART_TYPE_COLUMN);
		
		mChart1 = getChartByType(chartTypes[0], dataSets[0], !yLabelPositionScheme);
		mChart2 = getChartByType(chartTypes[1], dataSets[1], yLabelPositionScheme);
		if(mChart2 != null){
			mChart2.setRightAxis();
			mChart2.getYLabels().setPosition(YLabelPosition.RIGHT);
		}
		
		//To run on, data can't be empty...
		if(dataSets[0] == null || dataSets[1] == null) {
			return;
		}
		
		_dataSetCountOfChart1 = dataSets[0].getDataSetCount();
		_dataSetCountOfChart2 = dataSets[1].getDataSetCount();
		
		if(_dataSetCountOfChart1 == 0 && _dataSetCountOfChart2 == 0) {
			addView(mChart1);
			addView(mChart2);
			Log.i(TAG,"there are no data in MixedChart");
			return;
		}
		
		// Only one child draws x labels and a border. Chart2 does so if both have data and chart2
		// is a column chart, or if chart1 has no data; otherwise chart1 does.
		if(_dataSetCountOfChart1 > 0) {
			if(_dataSetCountOfChart2 > 0 && chartTypes[1] == CHART_TYPE_COLUMN)
				enableChart2XLabel();
			else 
				enableChart1XLabel();
		}else {
			enableChart2XLabel();
		}
		
		//the order in which the charts are added depends on the y label layout
		if (RIGHT == yLabelPositionScheme) {
			if (mChart2.getDataCurrent() != null) addView(mChart2);
						
			if (mChart1.getDataCurrent() != null) addView(mChart1);
		} else {
			if (mChart1.getDataCurrent() != null) addView(mChart1);
			
			if (mChart2.getDataCurrent() != null) addView(mChart2);
		}
		
		//以两个图中最大的缩放值（scale）为准，统一缩放
		float tempMaxScale = 0f;
		if(mChart1.getMaxScaleX() > mChart2.getMaxScaleX())
			tempMaxScale = mChart1.getMaxScaleX();
		else
			tempMaxScale = mChart2.getMaxScaleX();
		mChart1.setMaxScaleX(tempMaxScale);
		mChart2.setMaxScaleX(tempMaxScale);
		
		// The literal 1 is CHART_TYPE_COLUMN, so both casts hold. Each bar chart gets the other's
		// group bar width as its x offset and the other's data set count.
		if(chartTypes[0] == 1 && chartTypes[1] == 1){
			final BarChart bar1 = (BarChart) mChart1;
			final BarChart bar2 = (BarChart) mChart2;
			 
			bar1.setDataXOffset(bar2.calculateGroupBarWidth());
			bar2.setDataXOffset(bar1.calculateGroupBarWidth());
			
			/**
			 * 通知对方，方便排版自调整。
			 * 这里只处理了两个bar都存在的情况。
			 * 如果是一个bar一个line，按照正常的不平移处理
			 */			
			if (null != bar2.mCurrentData) {
				bar1.setOtherSetCount(bar2.mCurrentData.getDataSetCount());
			}
			if (null != bar1.mCurrentData) {
				bar2.setOtherSetCount(bar1.mCurrentData.getDataSetCount());
			}
			
			// bar1 is updated first, so bar2 receives whatever bar1.getDeltaX() returns after that
			// update.
			bar1.reSetmDeltaX(bar2.getDeltaX());
			bar2.reSetmDeltaX(bar1.getDeltaX());
		}
	}
	
	/**
	 * 通过int标志获取对应Chart的对象，用于作为MixedChart的子图
	 */
	private GridBasedChart getChartByType(int index, ChartData data, boolean isLeft) {
		// Returns null for -1 and for any type other than line or column.
		GridBasedChart mChart = null;

		switch (index) {
		case -1:
			return mChart;
		case CHART_TYPE_LINE:
			mChart = new LineChart(_context);
			mChart.setInMixedChart(true, isLeft);
			break;
		case CHART_TYPE_COLUMN:
			mChart = new BarChart(_context);
			mChart.setInMixedChart(true, isLeft);
			break;
		}

		if (mChart != null) {
			mChart.setData(data);
			mChart.setWarnSwitch(warnSwitch);
		}

		// Listeners are attached only to charts with at least one data set, and only those set
		// before this call.
		if (data != null && mChart != null && 0 != data.getDataSetCount()) {
			mChart.mSelectionListener = mSelectionListener;
			mChart.mDoubleTapListener = mDoubleTapListener;
		}

		return mChart;
	}
	
	public void setDrawBasicChart(boolean b){
		// Passing false does nothing, so the basic chart can't be switched off here. Both charts
		// are needed, so this must follow setData.
		if(!b || mChart1 == null || mChart2 == null) return;
		
		mDrawBasicChart = true;
		// Each chart's x-label flag is read before setDrawBasicChart(true) and written back after
		// it, so only the chart chosen in setData keeps its x labels.
		boolean temb = mChart1.isDrawXLabelsEnabled();
		mChart1.setDrawBasicChart(true);
		mChart1.setDrawXLabels(temb);
		
		temb = mChart2.isDrawXLabelsEnabled();
		mChart2.setDrawBasicChart(true);
		mChart2.setDrawXLabels(temb);
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Runs once after each setData. Chart2 is measured first so chart1 can take its right
		// offset, then chart1 is measured and chart2 takes its left offset, so both plot areas get
		// the same left and right edges.
		if(!_hasFixOffset){
			if(mChart1 == null || mChart2 == null) return;
			//解决布局差异
			mChart2.calculateOffsets();
			mChart1.setOffsetRight(mChart2.getOffsetRight());
			mChart1.calculateOffsets();
			mChart2.setOffsetLeft(mChart1.getOffsetLeft());
			
			_hasFixOffset = true;
		}
	}
	
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener){
		mSelectionListener = listener;
	}
	
	public void setOnDoubleTapListener(OnChartDoubleTapListener l){
		mDoubleTapListener = l;
	}
	
	/**
	 * Animates the y axis of each existing child with the same duration.
	 */
	public void animate(int duration){
		setAnimation(mChart1, duration);
		setAnimation(mChart2, duration);
	}
	
	private void setAnimation(Chart chart, int duration){
		if(chart != null) chart.animateY(duration);
	}
	
	// line charts start at zero unless they contain negative values
	public void fixLineChartZero(){
		
		if(mChart1.getDataCurrent() != null)
			fixLineChartZero(mChart1);
		if(mChart2.getDataCurrent() != null)
			fixLineChartZero(mChart2);
		
	}
	
	private void fixLineChartZero(GridBasedChart chart){
		// Only line children change, and bar charts keep their start-at-zero setting.
		if(chart instanceof LineChart){
			if(chart.getYMin() < 0f) {
				chart.setStartAtZero(false);
			}
			else{
				chart.setStartAtZero(true);
			}
		}
	}
	
	/**
	 * Data set counts from the last setData, used as loop bounds in setDataSetCursor and
	 * highlightTouch. Both stay 0 when either data argument is null.
	 */
	private int _dataSetCountOfChart1 = 0;
	private int _dataSetCountOfChart2 = 0;
	
	public void setDataSetCursor(int cursor){
		for(int i = 0; i < _dataSetCountOfChart1; i++){
			mChart1.getDataCurrent().setDataSetCursor(cursor);
		}
		
		for(int j = 0; j < _dataSetCountOfChart2; j++){
			mChart2.getDataCurrent().setDataSetCursor(cursor);
		}
	}
	
	/**
	 * Highlights the same x index in every data set of both charts. For example, a chart1 with two
	 * sets receives Highlight(x, 0) and Highlight(x, 1).
	 */
	public void highlightTouch(Highlight high){
		for(int i = 0; i < _dataSetCountOfChart1; i++){
			mChart1.highlightTouch(new Highlight(high.getXIndex(), i));
		}	
		
		for(int k = 0; k < _dataSetCountOfChart2; k++){
			mChart2.highlightTouch(new Highlight(high.getXIndex(), k));
		}
	}
	
	public void enableShowPercentValue(int index, boolean b){
		// Index 0 and negative indices select chart1, and any positive index selects chart2.
		if(index > 0)
			mChart2.enableYLabelShowPercentValue(b);
		else
			mChart1.enableYLabelShowPercentValue(b);
	}
	
	/**
	 * 0 is chart1, any other index is chart2
	 */
	public GridBasedChart getChartByIndex(int chartIndex){
		return chartIndex == 0 ? mChart1 : mChart2;
	}
	
	/**
	 * Also hides chart2's highlight arrow, while chart1's arrow setting is left as it is.
	 */
	public void enableChart1XLabel(){
		mChart1.setDrawXLabels(true);
		mChart1.setDrawBorder(true);
		mChart1.getXLabels().setCenterXLabelText(true);
		
		mChart2.setDrawXLabels(false);
		mChart2.setDrawBorder(false);
		mChart2.setDrawHighlightArrow(false);
	}
	
	/**
	 * Mirror of enableChart1XLabel: chart1 loses its labels, border and highlight arrow.
	 */
	public void enableChart2XLabel(){
		mChart1.setDrawXLabels(false);
		mChart1.setDrawBorder(false);
		mChart1.setDrawHighlightArrow(false);
		
		mChart2.setDrawXLabels(true);
		mChart2.setDrawBorder(true);
		mChart2.getXLabels().setCenterXLabelText(true);
	}
	
	public void setResourcesUsedOnChart(HashMap<String, Object> map){
		// The same map is passed to both charts, and nothing happens before setData has created
		// both.
		if(mChart1 != null && mChart2 != null){
			mChart1.setResourcesUsedOnChart(map);
			mChart2.setResourcesUsedOnChart(map);
		}
	}
}
