/*
 * Starts searches from messages whose what is 0 and whose obj is the query string. It shows the
 * loading dialog and sends a chart search with a SearchLoadCallback tied to that query.
 */
package com.pelvara.mc.main;

import android.os.Handler;
import android.os.Message;

import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        String query = (String) message.obj;

        switch (message.what) {
            case 0:
                //搜索
                //type: 1-->图表  2-->仪表盘  3-->项目组
                LoadingUtils.show(activity, false, false);
                activity.requestManager.searchChart(query, new SearchLoadCallback(this, query));
                break;
        }
        super.handleMessage(message);
    }
}
