/*
 * Handles taps on the payment channel list: it moves the checked flag to the tapped row through
 * selectItem and records the position, which submitOrder later reads to pick WeChat or Alipay.
 */
package com.pelvara.mc.member;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final PayForMemberActivity activity;
    final MemberPackageAdapter adapter;

    ChannelItemClickListener(PayForMemberActivity activity, MemberPackageAdapter mda) {
        this.activity = activity;
        this.adapter = mda;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectItem(adapter, activity.channels, position);
        activity.selectedChannelIndex = position;
    }
}
