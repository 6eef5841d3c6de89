/*
 * Opens the payment screen for the tier on the current page of the introduction pager.
 */
package com.pelvara.mc.member;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class UpgradeClickListener implements View.OnClickListener {
    final MemberIntroductionActivity activity;

    UpgradeClickListener(MemberIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent payIntent = new Intent(activity, PayForMemberActivity.class);
        // The page index serves both as member_type (0 silver, 1 golden) and as the key into
        // vipPackages; PayForMemberActivity reads the same two extra keys.
        payIntent.putExtra("member_type", activity.viewPager.getCurrentItem());
        payIntent.putExtra("packages_data", (ArrayList) activity.vipPackages.get(activity.viewPager.getCurrentItem()));
        activity.startActivity(payIntent);
    }
}
