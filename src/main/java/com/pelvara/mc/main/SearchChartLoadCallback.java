/*
 * Completes a chart result tap. It parses the chart response with the result's rule id and type,
 * caches the model and reports the click. It then opens ChartFragmentActivity with a bundle built
 * from the model.
 */
package com.pelvara.mc.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelvara.mc.chart.ChartFragmentActivity;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ChartModelFactory;
import com.pelvara.mc.model.bean.SearchChartBean;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

class SearchChartLoadCallback implements ResponseCallback {
    final Context context;
    final SearchBaseActivity owner;
    final SearchChartBean chartBean;

    SearchChartLoadCallback(SearchBaseActivity owner, SearchChartBean bean, Context context) {
        this.owner = owner;
        this.chartBean = bean;
        this.context = context;
    }

    @Override
    public void onSuccess(String url, JsonObject res) {
        //parse data
        ChartModel model = ChartModelFactory.getChartModelWithRuleId(res, chartBean.getRuleId(), chartBean.getType());
        ProjectDataCache.getInstance(context).cacheChart(model);

        owner.reportChartClick(model, context, chartBean);

        Intent nextIntent = new Intent(context, ChartFragmentActivity.class);
        Bundle bundle = ChartUtils.buildChartBundle(model);
        nextIntent.putExtras(bundle);
        context.startActivity(nextIntent);

        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String url, String message) {
        // On failure the dialog closes with no message and no navigation.
        LoadingUtils.dismiss();
    }
}
