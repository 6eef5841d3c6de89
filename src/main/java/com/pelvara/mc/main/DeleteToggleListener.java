/*
 * Reacts to a chart row in the favorite list editor being opened or closed, where closing marks
 * the chart deleted. It updates the activity's selectedChart and changed flags and binds the undo
 * button to the chart. It then cross-fades the row's undo bar and delete tip over 300 ms, and
 * DeleteAnimationListener finishes the bookkeeping when the undo-bar fade ends.
 */
package com.pelvara.mc.main;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.widgets.mcFavoriteAbout.ButtonBottomView;
import com.pelvara.mc.widgets.mcFavoriteAbout.HeaderStateListener;
import com.pelvara.me.R;

class DeleteToggleListener implements HeaderStateListener {
	final FavoriteChartListEditActivity activity;

	DeleteToggleListener(FavoriteChartListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemStateChanged(View view, boolean opened) {
		// The row's parent carries the ChartModel as its tag and holds both the undo bar and the
		// delete tip.
		ViewGroup parent = (ViewGroup) view.getParent();
		ChartModel chart = (ChartModel) parent.getTag();
		chart.deleted = !opened;
		activity.changed = false;
		view.setPressed(false);
		activity.chartListView.setPressed(false);
		// Reopening the pending chart clears the selection. Marking a different chart while one is
		// pending sets changed, so the older one is removed when the fade ends.
		if (chart == activity.selectedChart && !chart.deleted) {
			activity.selectedChart = null;
		}

		if (chart.deleted && activity.selectedChart != null && chart != activity.selectedChart)
			activity.changed = true;

		View bottomView = parent.findViewWithTag("BottomView");
		View deleteTipView = parent.findViewById(R.id.chart_delete_tip_layout);

		ButtonBottomView bbv = (ButtonBottomView) bottomView.findViewById(R.id.btnUndo);
		bbv.setPressed(false);
		activity.chartAdapter.bindUndo(chart, bbv);

		PropertyValuesHolder propertyValuesHolder1, propertyValuesHolder2;

		// When the chart is deleted, the undo bar fades in and the tip fades out; when it is
		// restored, the reverse happens.
		if (chart.deleted) {
			propertyValuesHolder1 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.00f);
			propertyValuesHolder2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.00f);
		} else {
			propertyValuesHolder1 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.00f);
			propertyValuesHolder2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.00f);
		}

		ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(bottomView, propertyValuesHolder1);

		animator1.setInterpolator(new LinearInterpolator());
		animator1.setDuration(300);

		ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(deleteTipView, propertyValuesHolder2);

		animator2.setInterpolator(new LinearInterpolator());
		animator2.setDuration(300);

		animator1.addListener(new DeleteAnimationListener(this, chart));

		animator1.start();
		animator2.start();
	}
}
