/*
 * Listener that receives the whole list of loaded chart models at once.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.ChartModel;

import java.util.ArrayList;

public interface ChartListCallback {
	void onChartsLoaded(ArrayList<ChartModel> chartList);
}
