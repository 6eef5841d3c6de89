/*
 * Handles taps on a dashboard chart cell. A chart still marked base type or a failed chart gets a
 * short toast, and a text box does nothing. Any other chart opens ChartFragmentActivity with
 * request code 1002, which DashboardFragment.onActivityResult later matches to reload that chart.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.type.ChartType;
import com.pelvara.me.R;

class ChartItemClickListener implements AdapterView.OnItemClickListener {
  final DashboardFragment fragment;

  ChartItemClickListener(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ChartModel chartModel = (ChartModel) parent.getItemAtPosition(position);
    if (chartModel.isBaseType()) {
      Toast.makeText(fragment.context,
          fragment.context.getResources().getString(R.string.loading_chart_data), Toast.LENGTH_SHORT)
          .show();
    } else if (chartModel.getChartType() == ChartType.CHART_TYPE_ERROR) {
      Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.loading_chart_data_error),
          Toast.LENGTH_SHORT).show();
    } else if (chartModel.getChartType() != ChartType.CHART_TYPE_TEXTBOX) {
      // Stored so the 1002/1001 result handler knows which slot in charts to replace.
      fragment.clickedPosition = position;
      fragment.trackChartClick(chartModel);
      Intent intent = new Intent(fragment.context, ChartFragmentActivity.class);
      // The flag is 2 only when a global filter is selected and this chart has related filters;
      // otherwise it is 0.
      Bundle bundle = ChartUtils.buildChartBundleWithSource(chartModel, fragment.getRelatedFilterFlag
          (chartModel));
      bundle.putString("source", DashboardFragment.TAG);
      intent.putExtras(bundle);
      // Dashboard arguments are added after the chart bundle, so for any key the two share, the
      // dashboard value wins.
      intent.putExtras(ChartUtils.copyDashboardBundle(fragment.getArguments()));
      fragment.startActivityForResult(intent, 1002);
    }
  }
}
