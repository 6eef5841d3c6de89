/*
 * Applies a search response to SearchActivity unless the response is out of order, and dismisses
 * the loading dialog on every path.
 */
package com.pelvara.mc.main;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class SearchLoadCallback implements ResponseCallback {
    final SearchHandler handler;
    final String keyword;

    SearchLoadCallback(SearchHandler handler, String keyword) {
        this.handler = handler;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String url, JsonObject response) {

        // ignore if this request response is out of order
        Integer count = handler.activity.positionMap.get(keyword);
        // positionMap holds the number recorded for this keyword's request. A value below
        // pendingCount marks the response as out of order, so it is dropped: 3 against 5 is
        // ignored, while 5 against 5 is applied.
        if (count < handler.activity.pendingCount) {
            LoadingUtils.dismiss();
            return;
        }

        // Old results are cleared before parsing, so the list shows only this response.
        handler.activity.clearResults();
        handler.activity.parseSearchResult(response);
        handler.activity.updateEmptyState(keyword);
        LoadingUtils.dismiss();
    }

    @Override
    public void onFailure(String url, String message) {
        LoadingUtils.dismiss();
    }
}
