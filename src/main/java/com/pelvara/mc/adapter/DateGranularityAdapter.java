/*
 * List adapter that shows one row per DateGranularityBean: the category name, plus the label of
 * the granularity chosen for it. The labels come from a string array that is loaded once in the
 * constructor, and each bean's select index looks up its label. Rows reuse convertView, with a
 * DateGranularityViewHolder kept in the view's tag.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvara.mc.model.bean.DateGranularityBean;
import com.pelvara.me.R;

import java.util.ArrayList;

public class DateGranularityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;  //布局装载器对象
    private ArrayList<DateGranularityBean> granularities;
    /**
     * These labels are indexed by DateGranularityBean.getSelectIndex(). They are read only once,
     * in the constructor.
     */
    private String[] granularityNames;

    public DateGranularityAdapter(Context context, ArrayList<DateGranularityBean> arrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.granularities = arrayList;

        granularityNames = this.context.getResources().getStringArray(R.array.chart_date_granularity_item_list);
    }

    /**
     * Replaces the list reference, then tells attached list views to redraw every row.
     */
    public void setGranularities(ArrayList<DateGranularityBean> arrayList) {
        this.granularities = arrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return granularities.size();
    }

    @Override
    public Object getItem(int position) {
        return granularities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateGranularityBean bean = granularities.get(position);
        //每个item的视图和视图容器
        DateGranularityViewHolder holder;
        // A row is inflated only when no recycled view is passed in. The holder stored in the tag
        // saves findViewById lookups when a row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_main_list_item, null);
            holder = new DateGranularityViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.filter_name_textview);
            holder.selectedView = (TextView) convertView.findViewById(R.id.filter_selected_textview);
            convertView.setTag(holder); // 为view设置标签
        } else {
            //取出视图容器
            holder = (DateGranularityViewHolder) convertView.getTag();
        }

        int granularityIndex = bean.getSelectIndex();
        // The select index must be inside the array's bounds. For example, index 2 shows the third
        // label, and an index outside the array throws ArrayIndexOutOfBoundsException.
        String granularityName = granularityNames[granularityIndex];

        holder.nameView.setText(bean.getCategoryName());
        holder.selectedView.setText(granularityName);
        return convertView;
    }
}
