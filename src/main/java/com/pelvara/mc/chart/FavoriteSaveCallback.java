/*
 * Handles the server reply to a favorite toggle for ChartFragmentActivity. Adding a favorite with
 * no "fa_id" in the reply counts as a failure and is reported. Otherwise, source types 0 and 1
 * apply the favorite id and store a model, with GIS maps reloading first under a loader; other
 * source types only toggle. Every success branch then flags the favorite list for refresh and logs
 * the click.
 */
package com.pelvara.mc.chart;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.AppSettings;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

/**
 * Callback for favorite save operation
 */
class FavoriteSaveCallback implements ResponseCallback {

    final ChartFragmentActivity activity;

    FavoriteSaveCallback(ChartFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String sourceTag, JsonObject data) {
        // Adding a favorite (favorited is false) needs "fa_id" in the reply; removing one does
        // not.
        if (!activity.favorited && !data.has("fa_id")) {
            activity.onFavoriteFailed();
            CrashReporter.getInstance().reportResponseError(data, "fa_id");
        } else {
            if (activity.sourceType == 0 ||
                    activity.sourceType == 1) {

                // Removing a favorite gives an empty id; adding one gives the returned "fa_id".
                String favoriteId = activity.favorited ? "" : data.get("fa_id").getAsString();
                if (activity.chartModel.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
                    LoadingUtils.show(activity, false);
                    // The toggle waits for FavoriteSaveFinishCallback, which runs after the
                    // reload.
                    activity.loadChartWithFilters(new FavoriteSaveFinishCallback(this, favoriteId));
                } else {
                    activity.onFavoriteToggled(favoriteId);

                    // Source type 0 stores the activity's own model at level 0. Type 1 rebuilds a
                    // model from the intent extras, sets the id on it and stores it at level 0.
                    if (activity.sourceType == 0) {
                        activity.dashboardManager.saveChartAtLevel(activity.chartModel, null,
                                activity.sourceType, null);
                    } else {
                        Bundle bundle = activity.getIntent().getExtras();
                        int sourceIndex = 0;

                        ChartModel chartModel = ChartUtils.loadChartModelFromSource(activity, bundle, 0, 0);
                        // If the rebuilt model is null, nothing is stored, although
                        // onFavoriteToggled has already run.
                        if (chartModel != null) {
                            chartModel.setFavoriteId(favoriteId);
                            activity.dashboardManager.saveChartAtLevel(chartModel, null, sourceIndex, null);
                        }
                    }
                }
            } else {
                String favoriteId = activity.favorited ? "" : data.get("fa_id").getAsString();
                activity.onFavoriteToggled(favoriteId);
            }

            // For GIS maps these two calls run before the deferred toggle in
            // FavoriteSaveFinishCallback.
            AppSettings.setNeedToRefreshFavoriteList(activity, true);
            activity.reportFavoriteClick(activity.favorited, activity.chartModel);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        activity.onFavoriteFailed();
    }
}
