/*
 * List adapter for the search detail screen; it renders the activity's items list, whose element
 * class follows the activity's dataType. Rows are inflated once and reused through a
 * SearchDetailViewHolder kept in the view's tag. Each row shows the item's name as the title and
 * its parent path as the detail text, and the last row hides its separator.
 */
package com.pelvara.mc.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.model.bean.SearchChartBean;
import com.pelvara.mc.model.bean.SearchDashBean;
import com.pelvara.mc.model.bean.SearchProjectBean;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

class SearchDetailAdapter extends BaseAdapter {


    final SearchDetailActivity activity;

    SearchDetailAdapter(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchDetailViewHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new SearchDetailViewHolder(activity);
            LayoutInflater vi = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.search_detail_list_item, null);

            holder.container = (LinearLayout) convertView.findViewById(R.id.search_result_linearlayout);

            holder.titleView = (TextView) convertView.findViewById(R.id.search_result_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.search_result_detail);
            holder.separatorView = convertView.findViewById(R.id.search_result_separator);

            convertView.setTag(holder);
        } else {
            holder = (SearchDetailViewHolder) convertView.getTag();
        }

        StringBuilder parentsPath;
        // dataType selects the bean class: 1 is chart, 2 is dashboard and 3 is project; an item
        // whose class does not match the type makes the cast fail.
        switch (activity.dataType) {
            case 1:
                SearchChartBean chartBean = (SearchChartBean) getItem(position);
                holder.titleView.setText(chartBean.getCtName());

                // Chart detail lists the parents, then the project, then the dashboard; parents A
                // and B with project P and dashboard D give 'A / B / P / D'.
                parentsPath = activity.buildParentsPath(chartBean.getParents());
                parentsPath.append(chartBean.getProjName())
                        .append(" / ")
                        .append(chartBean.getDshName());
                holder.detailView.setText(parentsPath.toString());
                break;
            case 2:
                SearchDashBean dashBean = (SearchDashBean) getItem(position);
                holder.titleView.setText(dashBean.getDshName());
                // Dashboard detail ends at the project, for example 'A / B / P'.
                parentsPath = activity.buildParentsPath(dashBean.getParents());
                parentsPath.append(dashBean.getProjName());
                holder.detailView.setText(parentsPath.toString());
                break;
            case 3:
                SearchProjectBean projectBean = (SearchProjectBean) getItem(position);
                holder.titleView.setText(projectBean.getProjName());
                // Project titles get 8dp of top padding and 16dp of bottom padding, converted to
                // pixels.
                holder.titleView.setPadding(0, (int) Utils.convertDpToPixel(8), 0, (int) Utils.convertDpToPixel(16));

                parentsPath = activity.buildParentsPath(projectBean.getParents());
                String pathStr = parentsPath.toString();
                // Nothing is appended after the parents here, so the trailing ' / ' is stripped:
                // 'A / B / ' becomes 'A / B'. With no parents the string is empty and the detail
                // line is hidden.
                if (pathStr.endsWith(" / ")) {
                    pathStr = pathStr.substring(0, pathStr.length() - " / ".length());
                }
                holder.detailView.setText(pathStr);

                if (TextUtils.isEmpty(pathStr)) {
                    holder.detailView.setVisibility(View.GONE);
                } else {
                    holder.detailView.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Only the last row hides its separator; INVISIBLE keeps the row's height unchanged.
        if (position == getCount() - 1) {
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
