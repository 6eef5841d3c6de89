/*
 * Renders single-choice filter rows, highlighting the checked one and showing a tip only when the
 * checked row is the custom-time entry. Labels are cached in a FilterSingleSelectHolder kept as
 * the row tag.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.filter.NormalDateFilterModel;
import com.pelvara.me.R;

import java.util.ArrayList;

import cn.skin.core.manager.loader.ThemeManager;

public class FilterSingleSelectAdapter extends FilterMultiSelectAdapter {

    private String tipText;

    public FilterSingleSelectAdapter(Context context, ListView listView, ArrayList<String> items, String tipText) {
        super(context, listView, items);

        this.tipText = tipText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FilterSingleSelectHolder holder;
        View view;

        if (convertView == null) {

            view = inflater.inflate(R.layout.filter_list_single_select_item, parent, false);

            holder = new FilterSingleSelectHolder(this);

            holder.valueView = (TextView) view.findViewById(R.id.chart_filter_range_value);
            holder.tipView = (TextView) view.findViewById(R.id.chart_filter_range_tip);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FilterSingleSelectHolder) view.getTag();

            // A recycled row may keep the highlight from an earlier checked bind, so both labels
            // get the themed default color back before rebinding; freshly inflated rows already
            // have the layout's colors.
            ViewSkinUtils.applyTextColor(holder.valueView, R.color.filter_checkbox_text_color);
            ViewSkinUtils.applyTextColor(holder.tipView, R.color.filter_checkbox_text_color);
        }

        holder.valueView.setText(getItem(position).toString());
        // Unchecked rows keep the default color set above.
        if (listView.isItemChecked(position)) {
            holder.valueView.setTextColor(highlightColor);
        }

        //通过比对内容确定是否为自定义时间
        if (items.get(position).equals(NormalDateFilterModel.getCustomTimeTitle()) && listView.isItemChecked(position)) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(tipText);

            //对应主题
            int customDateColor = ThemeManager.getInstance().getColor(R.color.filter_item_custom_date_select);
            holder.tipView.setTextColor(customDateColor);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

        return view;
    }
}
