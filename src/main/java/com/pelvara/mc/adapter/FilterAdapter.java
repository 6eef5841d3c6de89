/*
 * List adapter for filter rows. Each FilterModel shows its name and its selected label, and the
 * name gets the highlight color when the model's id is in the selected-id list. Rows are recycled
 * through convertView, with a FilterViewHolder in the tag, and use the same row layout as
 * DateGranularityAdapter.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.me.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

    private LayoutInflater inflater;  //布局装载器对象
    private ArrayList<FilterModel> models;
    /**
     * Ids whose rows get the highlight color. The list is held by reference, so changes the caller
     * makes to it show up at the next redraw.
     */
    private ArrayList<String> selectedIds;

    public FilterAdapter(Context context, ArrayList<FilterModel> models, ArrayList<String> selectedIds) {
        this.inflater = LayoutInflater.from(context);
        this.models = models;
        this.selectedIds = selectedIds;
    }

    /**
     * Replaces only the models. The selected ids stay as they were given to the constructor.
     */
    public void setModels(ArrayList<FilterModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterModel model = models.get(position);
        //每个item的视图和视图容器
        FilterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_main_list_item, null);
            holder = new FilterViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.filter_name_textview);
            holder.selectedView = (TextView) convertView.findViewById(R.id.filter_selected_textview);
            convertView.setTag(holder); // 为view设置标签
        } else {
            //取出视图容器
            holder = (FilterViewHolder) convertView.getTag();
        }

        holder.nameView.setText(model.getName());
        holder.selectedView.setText(model.getSelectedLabel());
        // The color is set in both branches because a recycled row may still carry the highlight
        // from the model it showed before.
        if (selectedIds.contains(model.getId()))
            ViewSkinUtils.applyTextColor(holder.nameView, R.color.chart_filter_main_item_select);
        else
            ViewSkinUtils.applyTextColor(holder.nameView, R.color.filter_text_color);
        return convertView;
    }
}
