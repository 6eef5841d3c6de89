/*
 * Adapter for a multi-select list of strings. The adapter keeps no selection of its own; getView
 * reads ListView.isItemChecked for each position and copies that into the row's checkbox. Callers
 * therefore change selection through the ListView and then redraw.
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

import com.pelvara.me.R;

import java.util.ArrayList;

public class FilterMultiSelectAdapter extends BaseAdapter{
    protected static final int highlightColor = Color.parseColor("#5182E4");
    /**
     * Must be the ListView this adapter is attached to, because getView reads check states from it
     * by position.
     */
    protected ListView listView;
    protected ArrayList<String> items;
    protected LayoutInflater inflater;

    public FilterMultiSelectAdapter(Context context, ListView listView, ArrayList<String> items) {
        this.listView = listView;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = null;
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row gets layout params suited
            // to the parent without being added to it here.
            convertView  = inflater.inflate(R.layout.filter_list_mutiple_select_item, parent, false);
            holder = new ListItemHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.chart_filter_range_value);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chart_filter_check_box);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // Rows show the item's toString text.
        String item = getItem(position).toString();
        holder.label.setText(item);
        // Set on every bind, checked or not, so a recycled row does not keep the checkbox state of
        // the item it showed before.
        holder.checkBox.setChecked(listView.isItemChecked(position));
        return convertView;
    }


}
