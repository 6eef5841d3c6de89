/*
 * Opens ChartFilterActivity for the dashboard's global filters, with request code 1. It passes a
 * copy of the dashboard arguments plus the filter region name. The fragment's onActivityResult
 * checks results 102 and 101 without looking at the request code.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.FilterRegion;

class FilterButtonClickListener implements View.OnClickListener {
  final DashboardFragment fragment;

  FilterButtonClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), ChartFilterActivity.class);
    Bundle bundle = ChartUtils.copyDashboardBundle(fragment.getArguments());
    bundle.putString("filter_region", FilterRegion.GLOBAL_FILTER.name());
    intent.putExtras(bundle);
    fragment.startActivityForResult(intent, 1);
  }
}
