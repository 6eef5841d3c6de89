/*
 * Displays a horizontally scrolling row of filter summaries, one text label per filter in the form
 * name:value. The row is rebuilt and scrolled back to the start on every setFilterLabel call. It
 * inherits the pressed overlay of MCFrameLayout.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

public class MCFilterBar extends MCFrameLayout {

	public MCFilterBar(Context context) {
		super(context);
		initView(context);
	}

	public MCFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MCFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.chart_filter_block, this);
	}

	public void setFilterLabel(ArrayList<FilterModel> filterList) {
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.chart_filter_horizontal_scroll_view);
		scrollView.scrollTo(0, 0);
		LinearLayout headerRow = (LinearLayout) findViewById(R.id.chart_filter_header_row);
		// Removing the old labels first keeps repeated calls from stacking duplicates.
		headerRow.removeAllViews();

		for (FilterModel filter : filterList) {
			TextView textView = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			// A 16dp gap sits before every label, the first one included.
			layoutParams.leftMargin = (int) Utils.convertDpToPixel(16);


			String selectedLabel = filter.getSelectedLabel();
			String filterName = filter.getName();
			String label;
			// A filter whose selected label equals its own name is shown with the localized "all"
			// string instead. For example, name Region with selected label Region renders
			// "Region:" plus that string, while selected label East renders Region:East.
			if (filterName.equals(selectedLabel)) {
				label = getResources().getString(R.string.filter_all);
			} else {
				label = selectedLabel;
			}

			String labelText = filterName + ":" + label;


			textView.setLayoutParams(layoutParams);
			textView.setText(labelText);
			textView.setTextSize(14);
			ViewSkinUtils.applyTextColor(textView, R.color.filter_text_color);

			headerRow.addView(textView);
		}

	}

}
