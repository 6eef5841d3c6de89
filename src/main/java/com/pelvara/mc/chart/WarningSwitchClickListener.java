/*
 * Flips one warning's switch: it reads the bean's current status, stores the opposite as 1 or 0,
 * and redraws the row's switch image through the adapter.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mc.model.bean.ChartWarningBean;

/**
 * Click listener for warning switch toggle
 */
class WarningSwitchClickListener implements View.OnClickListener {

    final WarningListAdapter adapter;
    final ChartWarningBean bean;
    final WarningItemViewHolder holder;

    WarningSwitchClickListener(WarningListAdapter adapter, ChartWarningBean bean, WarningItemViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = !bean.getWarningSwitchStatus();
        // For example, a switch that is on is stored as 0 and then shows switch_off.
        bean.setWarningSwitch(enabled ? 1 : 0);
        adapter.updateSwitch(enabled, holder);
    }
}
