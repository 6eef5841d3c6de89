/*
 * Listener that receives a single loaded chart model in one call.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.ChartModel;

public interface ChartCallback {
	void onChartLoaded(ChartModel chart);
}
