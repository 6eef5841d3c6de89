package com.pelvara.mc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.common.NotificationModel;
import com.pelvara.mc.widgets.SectionHeaderProvider;
import com.pelvara.me.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Flat list of notifications. A date header of type 1 is inserted before the first item of each
 * new date, and items are type 0.
 */
public class NotificationAdapter extends BaseAdapter implements SectionHeaderProvider {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NotificationEntry> entries;
    /**
     * lastDate persists across calls, so a batch that continues the previous date adds no new
     * header. A header is added only when the date changes, so notifications must arrive grouped
     * by date.
     */
    private String lastDate = "";

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public NotificationAdapter(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.entries = new ArrayList<NotificationEntry>();
    }

    public void addNotifications(ArrayList<NotificationModel> newNotifications) {
        Iterator<NotificationModel> iterator = newNotifications.iterator();
        SimpleDateFormat format = DateUtils.getFormatForGranularity("");

        while (iterator.hasNext()) {
            NotificationModel temp = iterator.next();

            String curDate = format.format(temp.getTime());
            if (!curDate.equals(this.lastDate)) {
                this.lastDate = curDate.substring(0);
                // type 1: date section header
                this.entries.add(new NotificationEntry(1, curDate));
            }

            // type 0: notification item
            this.entries.add(new NotificationEntry(0, temp));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public NotificationEntry getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("Notification", "" + position);
        NotificationEntry entry = getEntry(position);
        View layout;
        if (entry.type == 1) {
            layout = inflater.inflate(R.layout.notification_list_section, null);
            ((TextView)layout.findViewById(R.id.notification_list_section)).setText(entry.content.toString());
        } else {
            layout = inflater.inflate(R.layout.notification_list_item, null);

            NotificationModel model = (NotificationModel) entry.content;

            // The untagged tag holds the chart id. The rule id and the type go under keyed tags
            // for readers of the row.
            layout.setTag(model.getChartId());
            layout.setTag(R.id.notification_ruleid, model.getRuleId());
            layout.setTag(R.id.notification_type, model.getType());

            ArrayList<String> warningItems = model.getWarningItems();
            // Expects at least one warning item; get(0) on an empty list throws.
            String firstWarningItem = warningItems.get(0);

            TextView warningItemView = (TextView) layout.findViewById(R.id.notification_warn_item);
            StringBuffer warningBuffer = new StringBuffer();
            warningBuffer.append(firstWarningItem);

            // E.g. three items show the first item, then notification_tip_and, then 3, then
            // notification_tip_item.
            if (warningItems.size() > 1) {
                warningBuffer.append(context.getString(R.string.notification_tip_and) + (warningItems.size()) + context.getString(R.string.notification_tip_item));
            }

            warningBuffer.append(" " + model.getRelatedField() + " ");

            // Warn types 1 to 7 each append a comparison phrase; any other value appends none.
            switch (model.getWarnType()) {
                case 1: {
                    warningBuffer.append(context.getString(R.string.notification_above_alert_value));
                    break;
                }
                case 2: {
                    warningBuffer.append(context.getString(R.string.notification_below_alert_value));
                    break;
                }
                case 3: {
                    warningBuffer.append(context.getString(R.string.notification_equal_alert_value));
                    break;
                }
                case 4: {
                    warningBuffer.append(context.getString(R.string.notification_not_equal_alert_value));
                    break;
                }
                case 5: {
                    warningBuffer.append(context.getString(R.string.notification_less_than_or_equals_to_alert_value));
                    break;
                }
                case 6: {
                    warningBuffer.append(context.getString(R.string.notification_greater_than_or_equals_to_alert_value));
                    break;
                }
                case 7: {
                    warningBuffer.append(context.getString(R.string.notification_in_the_range_of_alert_value));
                    break;
                }
            }

            warningItemView.setText(warningBuffer.toString());
            // The buffer is cleared and reused for the location line.
            warningBuffer.delete(0, warningBuffer.length());

            TextView locationView = (TextView) layout.findViewById(R.id.notification_chart_location);
            ArrayList<String> parentName = model.getParentProjNameList();

            // The location joins the parent names, project, dashboard and chart with " / ", e.g.
            // "A / B / Proj / Dash / Chart".
            for (String name : parentName) {
                warningBuffer.append(name).append(" / ");
            }

            warningBuffer.append(model.getProjectTitle())
                    .append(" / " + model.getDashTitle())
                    .append(" / " + model.getChartTitle());

            locationView.setText(warningBuffer.toString());

            LinearLayout listItem = (LinearLayout) layout.findViewById(R.id.notification_list_item_item);

            if (model.isUnread()) {
                ViewSkinUtils.applyBackground(listItem, R.drawable.notification_list_unread_item_selector);
                ViewSkinUtils.applyTextColor(warningItemView, R.color.notification_list_item_unread_text_color);
                ViewSkinUtils.applyTextColor(locationView, R.color.notification_list_item_subtext_color);
            }

            // Hides the split line on the last row of a date group, before a header or at the end
            // of the list. The first test stops position + 1 from running past the end.
            if (position == getCount() - 1 || getEntry(position + 1).type == 1) {
                layout.findViewById(R.id.notification_split_line).setVisibility(View.INVISIBLE);
            }
        }

        return layout;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the type values 0 and 1 that getItemViewType returns.
        return 2; // categories + items
    }

    @Override
    public int getItemViewType(int position) {
        return getEntry(position).type;
    }

    @Override
    public boolean isSectionHeader(int viewType) {
        return viewType == 1;
    }

    /**
     * screenOffset indexes into entries, and header entries are skipped. Fake bold is cleared on
     * the passed view whatever the entry type.
     */
    public void markItemRead(int screenOffset, View item) {
        LinearLayout listItem = (LinearLayout) item.findViewById(R.id.notification_list_item_item);
        TextView warningItemView = (TextView) item.findViewById(R.id.notification_warn_item);
        warningItemView.getPaint().setFakeBoldText(false);
        if (getEntry(screenOffset).type == 0) {
            NotificationModel model = (NotificationModel) getEntry(screenOffset).content;
            if (model.isUnread()) {
                model.setUnread(false);
                ViewSkinUtils.applyBackground(listItem, R.drawable.notification_list_read_item_selector);
            }
        }
    }
}
