/*
 * Runs the search screen: a clearable edit box in the action bar drives the search through
 * text-watcher, editor-action and handler helpers that receive this activity. parseSearchResult
 * turns the JSON reply into chart, dashboard and project lists with Gson, and renderResults
 * flattens them into one section list. Each non-empty category gets a header row (type 0, detail =
 * total count) followed by at most three item rows (types 1, 2, 3), while every item is kept in
 * resultBeans by cache key. Tapping a header whose count exceeds three opens SearchDetailActivity
 * with the full list of that category. updateEmptyState switches between the list and the empty
 * view, and clearResults resets everything.
 */
package com.pelvara.mc.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mc.adapter.OnSearchItemClickListener;
import com.pelvara.mc.adapter.SearchResultAdapter;
import com.pelvara.mc.adapter.SearchResultItem;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.bean.SearchBaseBean;
import com.pelvara.mc.model.bean.SearchChartBean;
import com.pelvara.mc.model.bean.SearchDashBean;
import com.pelvara.mc.model.bean.SearchProjectBean;
import com.pelvara.mc.model.bean.SearchResultBean;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.mcAdapterView.PinnedListView;
import com.pelvara.mc.widgets.mcAdapterView.PullToRefreshPinnedSectionListView;
import com.pelvara.mc.widgets.mcEditText.MCClearEditText;
import com.pelvara.me.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends SearchBaseActivity implements
        OnSearchItemClickListener {

    private LinearLayout emptyLayout;
    private PullToRefreshPinnedSectionListView listView;
    private SearchResultAdapter adapter;

    private ArrayList<SearchProjectBean> projects = new ArrayList<SearchProjectBean>();
    private ArrayList<SearchDashBean> dashboards = new ArrayList<SearchDashBean>();
    private ArrayList<SearchChartBean> charts = new ArrayList<SearchChartBean>();
    private List<SearchResultItem> sections = new ArrayList<SearchResultItem>();
    Context context;
    long clickTime;
    /**
     * Holds every result, not only the three rows shown per category. The keys come from
     * ProjectDataCache.makeKey(id, type) and are the same keys stored in the row items.
     */
    Map<String, SearchBaseBean> resultBeans = new HashMap<String, SearchBaseBean>();
    InputMethodManager inputMethodManager;
    /**
     * onDestroy removes all of this handler's pending callbacks and messages.
     */
    SearchHandler handler = new SearchHandler(this);
    int pendingCount = 0;
    Map<String, Integer> positionMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
    }

    private void initViews() {
        // add edit view
        MCClearEditText editText = (MCClearEditText) LayoutInflater.from(this)
                .inflate(R.layout.activity_search_edit_view, actionBar, false);
        editText.addTextChangedListener(new SearchTextWatcher(this));

        editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText));

        actionBar.setBodyView(editText);

        adapter = new SearchResultAdapter(this, this);
        listView = (PullToRefreshPinnedSectionListView) findViewById(R.id.search_section_listview);
        listView.setAdapter(adapter);
        PinnedListView pinnedListView = (PinnedListView) listView.getRefreshableView();
        pinnedListView.setShadowVisible(false);
        pinnedListView.setOnItemClickListener(new SearchItemClickListener(this));
        pinnedListView.setOnScrollListener(new SearchScrollListener(this, editText));

        emptyLayout = (LinearLayout) findViewById(R.id.search_result_null_layout);
        // DISABLED turns pull-to-refresh off in both directions, so the list acts as a plain
        // pinned-section list.
        listView.setMode(Mode.DISABLED);
    }

    /**
     * Only header rows carry a numeric detail. Item rows hold a path string, so the parse fails,
     * count stays 0 and nothing happens. A header showing "5" opens the detail screen with all
     * five items, while "3" does nothing because all three rows are already listed inline.
     */
    @Override
    public void onItemClick(SearchBaseBean bean) {
        String title = bean.getTitle();
        String detail = bean.getDetail();
        int count = 0;
        try {
            count = Integer.parseInt(detail);
        } catch (NumberFormatException e) {
            // ignore this catched exception
        }
        if (count > 3) {
            if (context.getString(R.string.search_section_chart).equals(title)) {
                Intent intent = new Intent(context, SearchDetailActivity.class);
                Bundle data = new Bundle();
                // The type codes 1 = charts, 2 = dashboards and 3 = projects must match the switch
                // in SearchDetailActivity.
                data.putInt("search_data_type", 1);
                data.putSerializable("search_data", charts);
                intent.putExtra("bundle", data);
                startActivity(intent);
            } else if (context.getString(R.string.search_section_dash).equals(title)) {
                Intent intent = new Intent(context, SearchDetailActivity.class);
                Bundle data = new Bundle();
                data.putInt("search_data_type", 2);
                data.putSerializable("search_data", dashboards);
                intent.putExtra("bundle", data);
                startActivity(intent);
            } else if (context.getString(R.string.search_section_project).equals(title)) {
                Intent intent = new Intent(context, SearchDetailActivity.class);
                Bundle data = new Bundle();
                data.putInt("search_data_type", 3);
                data.putSerializable("search_data", projects);
                intent.putExtra("bundle", data);
                startActivity(intent);
            }
        }
    }

    void parseSearchResult(JsonObject result) {
        try {
            String string = result.toString();
            Gson gson = new Gson();
            // Any parse or render failure is caught and reported together with the raw JSON.
            // adapter.setItems still runs afterwards, so the adapter shows whatever sections
            // holds.
            SearchResultBean bean = gson.fromJson(string, SearchResultBean.class);

            // These fields are replaced by the parsed lists. updateEmptyState, clearResults and
            // the detail screen later read these same references.
            projects = bean.getProj();
            dashboards = bean.getDsh();
            charts = bean.getChart();

            renderResults(charts, dashboards, projects);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, result, "parse search result exception.");
        }
        adapter.setItems(sections);
    }

    private void renderResults(List<SearchChartBean> charts,
                               List<SearchDashBean> dashboards, List<SearchProjectBean> projects) {
        // A header row is added only when the category has results. Its detail is the total count
        // as a string, and onItemClick parses it back.
        int size = charts.size();
        if (size > 0) {
            SearchBaseBean base = new SearchBaseBean(
                    getString(R.string.search_section_chart), "" + size);
            SearchResultItem item = new SearchResultItem(
                    0, base, "");
            sections.add(item);
        }

        for (int i = 0; i < size; i++) {
            SearchChartBean bean = charts.get(i);
            // The detail line is the parents path followed by "project / dashboard" for a chart.
            StringBuilder sb = buildParentsPath(bean.getParents());
            sb.append(bean.getProjName()).append(" / ")
                    .append(bean.getDshName());
            String detail = sb.toString();
            ProjectDataCache.getInstance(this);
            String key = ProjectDataCache.makeKey(bean.getCtId(),
                    bean.getType());
            SearchBaseBean base = new SearchBaseBean(bean.getCtName(), detail);
            SearchResultItem item = new SearchResultItem(
                    1, base, key);
            resultBeans.put(key, bean);
            // Only the first three items get a visible row. Every item is still registered in
            // resultBeans.
            if (i < 3) {
                sections.add(item);
            }
        }

        size = dashboards.size();
        if (size > 0) {
            SearchBaseBean base = new SearchBaseBean(
                    getString(R.string.search_section_dash), "" + size);
            SearchResultItem item = new SearchResultItem(
                    0, base, "");
            sections.add(item);
        }

        for (int i = 0; i < size; i++) {
            SearchDashBean bean = dashboards.get(i);
            StringBuilder sb = buildParentsPath(bean.getParents());
            sb.append(bean.getProjName());
            String detail = sb.toString();

            ProjectDataCache.getInstance(this);
            String key = ProjectDataCache.makeKey(bean.getDshId(),
                    bean.getType());
            SearchBaseBean base = new SearchBaseBean(bean.getDshName(), detail);
            SearchResultItem item = new SearchResultItem(
                    2, base, key);
            resultBeans.put(key, bean);
            if (i < 3) {
                sections.add(item);
            }
        }

        size = projects.size();
        if (size > 0) {
            SearchBaseBean base = new SearchBaseBean(
                    getString(R.string.search_section_project), "" + size);
            SearchResultItem item = new SearchResultItem(
                    0, base, "");
            sections.add(item);
        }

        for (int i = 0; i < size; i++) {
            SearchProjectBean bean = projects.get(i);
            StringBuilder sb = buildParentsPath(bean.getParents());
            String detail = sb.toString();
            String tmp = " / ";
            // A project's detail is only its parents path, so a trailing separator is removed: "A
            // / B / " becomes "A / B".
            if (detail.endsWith(tmp)) {
                detail = detail.substring(0, detail.length() - tmp.length());
            }
            ProjectDataCache.getInstance(this);
            String key = ProjectDataCache.makeKey(bean.getProjId(),
                    bean.getType());
            SearchBaseBean base = new SearchBaseBean(bean.getProjName(), detail);
            SearchResultItem item = new SearchResultItem(
                    3, base, key);
            resultBeans.put(key, bean);
            if (i < 3) {
                sections.add(item);
            }
        }
    }

    void updateEmptyState(String text) {
        adapter.notifyDataSetChanged();

        // Sizes are never negative, so the bitwise OR is zero only when all three are zero. For
        // example 0|0|2 = 2 keeps the list visible.
        if ((charts.size() | dashboards.size() | projects
                .size()) == 0) {
            listView.setVisibility(View.GONE);
            // The no-results view appears only for a non-empty query. An empty query hides both
            // the list and the empty view.
            if (text.length() != 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the three category lists as well as the section rows, so a later updateEmptyState
     * sees zero results. resultBeans is left as it is.
     */
    final void clearResults() {
        sections.clear();
        projects.clear();
        dashboards.clear();
        charts.clear();
        adapter.setItems(sections);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none reaches this activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
