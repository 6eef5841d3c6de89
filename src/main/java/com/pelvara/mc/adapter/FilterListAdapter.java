/*
 * Renders single-choice filter rows whose checked state comes from the ListView's own checked-item
 * tracking rather than from the items. Each row's two labels are cached in a FilterListHolder
 * stored as the row tag, so recycled rows skip the view lookups.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * 对于需要使用ListView而没有复选需求的筛选列表
 */
public class FilterListAdapter extends FilterMultiSelectAdapter {

    private String tipText;

    /**
     * Text colors of the value label as inflated, used to undo the highlight when a recycled row
     * is shown unchecked; refreshed on each inflation.
     */
    private ColorStateList defaultValueColors;

    public FilterListAdapter(Context context, ListView listView, ArrayList<String> items, String tipText) {
        super(context, listView, items);

        this.tipText = tipText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FilterListHolder holder;
        View view;

        if (convertView == null) {

            view = inflater.inflate(R.layout.filter_list_single_select_item, parent, false);

            holder = new FilterListHolder(this);

            holder.valueView = (TextView) view.findViewById(R.id.chart_filter_range_value);
            // Captured here because a new row is always inflated before any row is recycled, so
            // the field is set before the unchecked branch needs it.
            defaultValueColors = holder.valueView.getTextColors();
            holder.tipView = (TextView) view.findViewById(R.id.chart_filter_range_tip);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FilterListHolder) view.getTag();
        }

        holder.valueView.setText(getItem(position).toString());

        // A checked row shows the tip and highlights both labels. An unchecked row hides the
        // tip and restores the value label color.
        if (listView.isItemChecked(position)) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(tipText);
            holder.valueView.setTextColor(highlightColor);
            holder.tipView.setTextColor(highlightColor);

        } else {
            // The tip keeps its highlight color while hidden; it is set again whenever the row is
            // checked.
            holder.tipView.setVisibility(View.GONE);
            holder.valueView.setTextColor(defaultValueColors);
        }

        return view;
    }
}
