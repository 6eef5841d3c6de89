/*
 * Shows a horizontally scrolling row of labels, one per date-granularity entry, each reading the
 * category name followed by the selected granularity in parentheses. The layout is inflated and
 * the granularity names are loaded from a string array once, at construction.
 * setDateGranularityLabel then rebuilds the row from scratch on each call and resets the scroll to
 * the start. It inherits the pressed-overlay touch handling of MCFrameLayout.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.bean.DateGranularityBean;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

public class DateGranularityBar extends MCFrameLayout {

	String[] itemLabels;
	private View blockView;

	public DateGranularityBar(Context context) {
		super(context);
		initViews(context);
	}

	public DateGranularityBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DateGranularityBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}


	private void initViews(Context context) {
		blockView = inflate(context, R.layout.chart_date_granularity_block, this);
		// formatLabel indexes this array with each bean's select index, so that index must lie
		// within the array's length or an ArrayIndexOutOfBoundsException follows.
		itemLabels = getResources().getStringArray(R.array.chart_date_granularity_item_list);

	}

	public void setDateGranularityLabel(ArrayList<DateGranularityBean> dateGranularityConfigList) {
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.chart_date_granularity_horizontal_scroll_view);
		scrollView.scrollTo(0, 0);

		LinearLayout headerRow = (LinearLayout) blockView.findViewById(R.id.chart_date_granularity_header_row);
		// Clearing first keeps repeated calls from appending duplicate labels; an empty list
		// leaves the row blank.
		headerRow.removeAllViews();

		for (int i = 0; i < dateGranularityConfigList.size(); i++) {

			TextView textView = new TextView(getContext());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);

			// A 16dp gap sits before every label, the first one included.
			layoutParams.leftMargin = (int)Utils.convertDpToPixel(16);

			DateGranularityBean dateGranularityBean = dateGranularityConfigList.get(i);
			String labelText = formatLabel(dateGranularityBean);


			textView.setLayoutParams(layoutParams);
			textView.setText(labelText);
			textView.setTextSize(14);
			ViewSkinUtils.applyTextColor(textView, R.color.filter_text_color);

			headerRow.addView(textView);

		}

	}

	private String formatLabel(DateGranularityBean dateGranularityBean) {
		String formatLabel;

		int selectIndex = dateGranularityBean.getSelectIndex();
		// For example, category name Sales with select index 1 gives "Sales (" + itemLabels[1] +
		// ")".
		formatLabel = dateGranularityBean.getCategoryName() + " (" + itemLabels[selectIndex] + ")";
		return formatLabel;
	}
}
