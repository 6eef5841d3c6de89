/*
 * On click, flips one sort item's descending flag and swaps the clicked view's icon to match the
 * new direction.
 */
package com.pelvara.mc.adapter;

import android.view.View;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.me.R;

/**
 * 排序方向
 */
class SortDirectionClickListener implements View.OnClickListener {

	final SortOrderEditAdapter adapter;

	AdvancedSortBean sortItem;

	public SortDirectionClickListener(SortOrderEditAdapter adapter, AdvancedSortBean item) {
		this.adapter = adapter;
		this.sortItem = item;
	}

	@Override
	public void onClick(View view) {
		// desc holds the old value, so true means the item is now ascending and gets ico_asc, the
		// same choice getView makes.
		boolean desc = sortItem.isDescFlag();
		sortItem.setDescFlag(!desc);
		ViewSkinUtils.applySrc(view, desc ? R.drawable.ico_asc : R.drawable.ico_desc);
	}
}
