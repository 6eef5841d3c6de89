/*
 * Handles taps on the package list: selectItem checks the tapped package and unchecks the rest.
 * The stored position is what submitOrder later uses to read that package's type as the price
 * parameter.
 */
package com.pelvara.mc.member;

import android.view.View;
import android.widget.AdapterView;

class PackageItemClickListener implements AdapterView.OnItemClickListener {
    final PayForMemberActivity activity;
    final MemberPackageAdapter adapter;

    PackageItemClickListener(PayForMemberActivity activity, MemberPackageAdapter packageAdapter) {
        this.activity = activity;
        this.adapter = packageAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectItem(adapter, activity.packages, position);
        activity.selectedPackageIndex = position;
    }
}
