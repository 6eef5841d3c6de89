/*
 * ListView adapter over the activity's warningList, which it reads directly with no copy. Each row
 * shows a warning's name, type text and on/off switch image. Inflated rows are reused through a
 * WarningItemViewHolder kept in the view's tag. Tapping the switch changes the bean in place
 * through WarningSwitchClickListener, so the list holds the edits that WarningSettingCallback
 * returns.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.me.R;

/**
 * Adapter for warning list
 */
class WarningListAdapter extends BaseAdapter {

    final ChartWarningSettingActivity activity;

    WarningListAdapter(ChartWarningSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public int getCount() {
        return activity.warningList.size();
    }

    public ChartWarningBean getBean(int position) {
        return activity.warningList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WarningItemViewHolder holder;

        if (convertView == null) {
            holder = new WarningItemViewHolder(activity);
            LayoutInflater inflater = (LayoutInflater) activity.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout params of the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.warning_list_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.warning_item_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.warning_item_info);
            holder.switchView = (ImageView) convertView.findViewById(R.id.warning_item_switcher);
            holder.separatorView = convertView.findViewById(R.id.warning_item_separator);
            // The holder is stored as the tag so a recycled row can get it back in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (WarningItemViewHolder) convertView.getTag();
        }

        final ChartWarningBean bean = getBean(position);
        holder.nameView.setText(bean.getWarningName());
        holder.infoView.setText(activity.getWarningTypeText(bean));

        updateSwitch(bean.getWarningSwitchStatus(), holder);
        // A fresh listener is set on each bind, so a recycled row toggles the bean it shows now,
        // not the one it held before.
        holder.switchView.setOnClickListener(new WarningSwitchClickListener(this, bean, holder));

        return convertView;
    }

    /**
     * Chooses the on or off drawable through ViewSkinUtils; it is used when a row is bound and
     * after each toggle.
     */
    final void updateSwitch(boolean state, WarningItemViewHolder holder) {
        if (state) {
            ViewSkinUtils.applySrc(holder.switchView, R.drawable.switch_on);
        } else {
            ViewSkinUtils.applySrc(holder.switchView, R.drawable.switch_off);
        }
    }
}
