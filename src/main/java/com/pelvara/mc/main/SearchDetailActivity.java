/*
 * Shows the full list of one search category that SearchActivity passed in the "bundle" extra. The
 * search_data_type value (1 chart, 2 dashboard, 3 project) sets the title and decides which bean
 * type each row is cast to and which detail screen opens.
 */
package com.pelvara.mc.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvara.mc.model.bean.SearchBaseBean;
import com.pelvara.mc.model.bean.SearchChartBean;
import com.pelvara.mc.model.bean.SearchDashBean;
import com.pelvara.mc.model.bean.SearchProjectBean;
import com.pelvara.me.R;

import java.util.ArrayList;

public class SearchDetailActivity extends SearchBaseActivity implements AdapterView.OnItemClickListener {

    Context context;
    int dataType;
    ListView listView;
    ArrayList<SearchBaseBean> items;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        readIntentData();
        initViews();
    }

    @SuppressWarnings("unchecked")
    private void readIntentData() {
        context = this;
        Intent intent = getIntent();
        // The data type defaults to 0 if absent. That leaves the default title and makes every
        // click fall through to the default case.
        Bundle bundle = intent.getBundleExtra("bundle");
        dataType = bundle.getInt("search_data_type", 0);
        items = (ArrayList<SearchBaseBean>) bundle.getSerializable("search_data");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.search_result_detail_listview);
        switch (dataType) {
            case 1:
                actionBar.setTitle(getResources().getString(R.string.search_chart_more));
                break;
            case 2:
                actionBar.setTitle(getResources().getString(R.string.search_dash_more));
                break;
            case 3:
                actionBar.setTitle(getResources().getString(R.string.search_project_more));
                break;
        }
        SearchDetailAdapter adapter = new SearchDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Tapping the action bar root triggers a callback given this activity, passed to
        // setRootClickListener as a ScrollToTopCallback.
        actionBar.setRootClickListener(new ScrollToTopCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Clicks within 2000 ms of the last accepted one are ignored. lastClickTime starts at 0,
        // so the first click always passes; after one at t = 1000, a click at t = 2500 is dropped
        // and one at t = 3100 is handled.
        if (System.currentTimeMillis() - lastClickTime < 2 * 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        SearchBaseBean bean;
        // The row position indexes items directly, and the cast relies on the list holding beans
        // of the type named by dataType.
        switch (dataType) {
            case 1:
                bean = items.get(position);
                openChartDetail(context, (SearchChartBean) bean);
                break;
            case 2:
                bean = items.get(position);
                openDashboardDetail(context, (SearchDashBean) bean);
                break;
            case 3:
                bean = items.get(position);
                openProjectDetail(context, (SearchProjectBean) bean);
                break;

            default:
                break;
        }
    }
}
