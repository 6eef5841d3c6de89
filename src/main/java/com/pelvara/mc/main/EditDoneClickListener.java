/*
 * The Done button restores the selection, returns result code 1 with an empty intent, finishes the
 * editor, and plays the left-in, right-out transition.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.pelvara.me.R;

class EditDoneClickListener implements View.OnClickListener {
	final FavoriteChartListEditActivity activity;

	EditDoneClickListener(FavoriteChartListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.restoreSelection();
		activity.setResult(1, new Intent());
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
