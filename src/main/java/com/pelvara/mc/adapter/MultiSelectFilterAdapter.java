/*
 * Lists AdvancedSortBean names, each with a check box, in a multiple-choice ListView. The beans do
 * not hold the check state: getView reads it back from the ListView for each position, so the
 * ListView's checked items are the only selection state. Rows are inflated once and then reused
 * through a FilterItemHolder stored as the view's tag.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.me.R;

import java.util.ArrayList;

public class MultiSelectFilterAdapter extends BaseAdapter {

	protected ListView listView;
	protected ArrayList<AdvancedSortBean> items;
	protected LayoutInflater inflater;
	protected static final int SELECTED_COLOR = Color.parseColor("#5182E4");

	public MultiSelectFilterAdapter(Context context, ListView listView,
                                    ArrayList<AdvancedSortBean> items) {
		this.listView = listView;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Replaces the list reference without copying it and redraws. The ListView keeps check states
	 * by position, not per bean.
	 */
	public void setItems(ArrayList<AdvancedSortBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position itself, so an item's id changes when it moves.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		FilterItemHolder holder;

		View view = convertView;

		// Inflating against the parent with attachToRoot false gives the row the right layout
		// params without adding it yet.
		if (view == null) {
			view = inflater.inflate(R.layout.filter_list_mutiple_select_item,
					viewGroup, false);
			holder = new FilterItemHolder( this );

			holder.label = (TextView) view
					.findViewById(R.id.chart_filter_range_value);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.chart_filter_check_box);

			view.setTag(holder);
		} else {
			holder = (FilterItemHolder) view.getTag();
		}

		AdvancedSortBean item = (AdvancedSortBean) getItem(position);

		holder.label.setText(item.getName());
		// The check box mirrors the ListView's checked state for this position on every bind, so a
		// recycled row never shows a stale check.
		boolean checked = listView.isItemChecked(position);
		holder.checkBox.setChecked(checked);

		return view;
	}
}
