/*
 * Shows search results as a flat list, where a header item starts each section and the items after
 * it are that section's results. Each SearchResultItem carries a view type and a SearchBaseBean.
 * getView inflates a new layout on every call, fills it from the bean and hides the separator on
 * the last result of each section. A header's "more" link passes its bean to the
 * OnSearchItemClickListener.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvara.mc.model.bean.SearchBaseBean;
import com.pelvara.mc.widgets.SectionHeaderProvider;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements SectionHeaderProvider {

    /**
     * View type codes stored in SearchResultItem.viewType. They must stay between 0 and
     * getViewTypeCount() minus 1, here 0 to 3.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_FIRST_ROW = 2;
    private static final int TYPE_LAST_ROW = 3;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Headers and results mixed in display order. The list starts empty until setItems is called.
     */
    private List<SearchResultItem> items;

    /**
     * Package-private so that SectionMoreClickListener can reach it.
     */
    OnSearchItemClickListener listener;

    public SearchResultAdapter(Context context, OnSearchItemClickListener listener) {
        this.listener = listener;
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<SearchResultItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SearchResultItem getItemAt(int location) {
        return items.get(location);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, which is four.
        return 4;
    }

    @Override
    public boolean isSectionHeader(int i) {
        // Answers false for every position, TYPE_HEADER rows included.
        return false;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultItem item = getItemAt(position);
        // The cast is done for every view type, so each item's data must be a SearchBaseBean.
        SearchBaseBean bean = (SearchBaseBean) item.data;
        switch (item.viewType) {
            case TYPE_HEADER:
                // convertView is ignored and a new view is inflated with a null parent on every
                // call.
                convertView = inflater.inflate(R.layout.search_list_section, null);

                //区块标题
                TextView title = ((TextView) convertView.findViewById(R.id.search_list_section_name));

                //数量
                TextView countView = (TextView) convertView.findViewById(R.id.search_list_section_count);

                //更多
                TextView moreView = (TextView) convertView.findViewById(R.id.search_list_section_more);

                SectionMoreClickListener moreClickListener = new SectionMoreClickListener(this, bean);
                // A header's detail holds its result count as text. For example, "3" hides the
                // more link and "12" shows it, and non-numeric text also hides it.
                String countStr = bean.getDetail();
                try {
                    int count = Integer.parseInt(countStr);

                    //搜索结果不超过3条，更多按钮不显示
                    if (count <= 3) {
                        View moreBtn = convertView.findViewById(R.id.search_list_section_more);
                        moreBtn.setVisibility(View.INVISIBLE);
                    }
                } catch (NumberFormatException e) {
                    moreView.setVisibility(View.INVISIBLE);
                }
                moreView.setOnClickListener(moreClickListener);

                title.setText(bean.getTitle());
                countView.setText(bean.getDetail());

                break;
            // TYPE_ROW falls through, so all three row types share one layout and differ only in
            // viewType.
            case TYPE_ROW:
                //搜索结果每一条
            case TYPE_FIRST_ROW:
            case TYPE_LAST_ROW:
                convertView = inflater.inflate(R.layout.search_list_item, null);

                TextView titleView = (TextView) convertView.findViewById(R.id.search_result_title);
                TextView detailView = (TextView) convertView.findViewById(R.id.search_result_detail);

                titleView.setText(bean.getTitle());
                String detail = bean.getDetail();
                // An empty detail removes the detail line and pads the title 8 dp above and 16 dp
                // below instead.
                if ("".equals(detail)) {
                    detailView.setVisibility(View.GONE);

                    int topOffset = (int) Utils.convertDpToPixel(8f);
                    int bottomOffset = (int) Utils.convertDpToPixel(16f);
                    titleView.setPadding(0, topOffset, 0, bottomOffset);
                } else {
                    detailView.setText(detail);
                }

                break;
            default:
                break;
        }

        // The item is stored as the view's tag for both headers and rows.
        convertView.setTag(item);

        //最后一条
        boolean isLast = (position == (getCount() - 1)) ||
                (getItemAt(position + 1).viewType == SearchResultAdapter.TYPE_HEADER);

        // A result is last in its section when it ends the list or the next item is a header. The
        // short-circuit stops before reading past the end of the list. Headers are skipped because
        // only row layouts contain search_result_separator.
        if ((item.viewType != SearchResultAdapter.TYPE_HEADER) && isLast) {
            View element = convertView.findViewById(R.id.search_result_separator);
            element.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Replaces the list reference, not a copy, and redraws.
     */
    public void setItems(List<SearchResultItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
