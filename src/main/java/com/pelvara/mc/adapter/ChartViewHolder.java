/*
 * Plain holder for the views of one chart row. It has only public and package-private fields and
 * no behaviour of its own.
 */
package com.pelvara.mc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.widgets.MCLegendsView;
import com.pelvara.mc.widgets.SnapChartWaterMarkView;

class ChartViewHolder {

	public FrameLayout root;
	public ViewGroup container;

	public TextView titleView;

	public View divider;

	public TextView subtitleView;

	public TextView countView;

	public SnapChartWaterMarkView watermarkView;

	public TextView moreView;

	/**
	 * These two fields are package-private, unlike the others, so only classes in this package can
	 * reach the legend views.
	 */
	LinearLayout legendsContainer;
	MCLegendsView legendsView;

}
