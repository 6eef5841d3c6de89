/*
 * Click handler that updateUpgradeButton installs when a golden member views the silver page;
 * instead of starting a payment it only shows the degradation tip as a long toast.
 */
package com.pelvara.mc.member;

import android.view.View;
import android.widget.Toast;

import com.pelvara.me.R;

class DegradationTipListener implements View.OnClickListener {
    final MemberIntroductionActivity activity;

    DegradationTipListener(MemberIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.context,
                activity.getString(R.string.member_degradation_tip), Toast.LENGTH_LONG).show();
    }
}
