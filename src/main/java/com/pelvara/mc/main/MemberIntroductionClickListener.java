package com.pelvara.mc.main;

import android.content.Intent;
import android.view.View;

import com.pelvara.mc.member.MemberIntroductionActivity;
import com.pelvara.me.R;

class MemberIntroductionClickListener implements View.OnClickListener {
  final DashboardListActivity activity;

  MemberIntroductionClickListener(DashboardListActivity activity) {this.activity = activity;}

  @Override
  public void onClick(View v) {
    // 进入会员权益介绍页面
    Intent memberIntroductionIntent = new Intent(activity, MemberIntroductionActivity.class);
    activity.startActivity(memberIntroductionIntent);
    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
  }
}
