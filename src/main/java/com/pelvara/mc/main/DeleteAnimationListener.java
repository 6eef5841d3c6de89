/*
 * Runs when the undo-bar fade started by DeleteToggleListener ends. If another chart was marked
 * while one was pending, the earlier pending chart is removed from the list, and a chart now
 * marked deleted becomes the pending selection.
 */
package com.pelvara.mc.main;

import android.animation.Animator;
import android.view.View;

import com.pelvara.mc.model.ChartModel;

class DeleteAnimationListener implements Animator.AnimatorListener {
	final DeleteToggleListener owner;
	final ChartModel chart;

	DeleteAnimationListener(DeleteToggleListener owner, ChartModel chart) {
		this.owner = owner;
		this.chart = chart;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		View mView;
		if (owner.activity.changed) {
			int position = owner.activity.chartAdapter.getPosition(owner.activity.selectedChart);
			// Only a row inside the visible range has a child view to animate. For example,
			// position 12 with first visible 10 uses child 2, and an off-screen row is removed
			// from the adapter directly.
			if (position >= owner.activity.chartListView.getFirstVisiblePosition() && position <= owner.activity.chartListView.getLastVisiblePosition()) {
				mView = owner.activity.chartListView.getChildAt(position - owner.activity.chartListView.getFirstVisiblePosition());
				owner.activity.chartAdapter.removeWithAnimation(mView);
			} else {
				owner.activity.chartAdapter.remove(owner.activity.selectedChart);
			}

		}
		if (chart.deleted) {
			owner.activity.selectedChart = chart;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
