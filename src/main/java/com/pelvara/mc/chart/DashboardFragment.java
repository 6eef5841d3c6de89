/*
 * Shows one dashboard as a pull-to-refresh grid of charts, with a global filter bar, a share
 * button and a no-network tip. Network and cache results arrive through small callback classes,
 * which write back into its package-private fields. fetchData loads cached dashboard JSON and then
 * each chart. An expired refresh time, a pull, a broadcast, a resume or a visibility change
 * fetches filter items first and chart info second. charts is the list the adapter shows, and
 * callbacks replace its entries by position. canRefresh blocks overlapping pulls, and needsReload
 * stops resume and visibility changes from requesting twice.
 */
package com.pelvara.mc.chart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.analytics.sdk.core.EventTracker;
import com.pelvara.mc.adapter.ChartListAdapter;
import com.pelvara.mc.color.NetworkUtils;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.main.ChartIdsReceiver;
import com.pelvara.mc.main.DashboardListActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.sharesdk.ShareSession;
import com.pelvara.mc.widgets.MCFilterBar;
import com.pelvara.mc.widgets.StatusTipBarWidget;
import com.pelvara.me.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DashboardFragment extends ChartLazyFragment {

    public static final String TAG = DashboardFragment.class.getSimpleName();

    /**
     * DashboardHandler compares loadedCount with this to tell when the last chart has finished.
     */
    int totalCount = 0; // 总共请求图表个数
    int loadedCount = 0;    // 加载完毕图表个数
    /**
     * Cleared by fetchDashboard and set again by failure callbacks or DashboardHandler; while it
     * is false, a pull only ends the spinner.
     */
    boolean canRefresh = true;  // 是否可以刷新
    /**
     * Grid position of the chart last opened, read back when the detail screen returns result
     * 1001.
     */
    int clickedPosition;

    private int type;
    private String projectId;
    private String projectRuleId;
    private String dashboardTitle;

    private GridView gridView;  // 图表列表
    private View rootView;  // 根视图
    private ImageView shareButton; //分享按钮
    private TextView shareCountText; //分享评论按钮
    private MCFilterBar filterBar; //仪表盘筛选区域
    private LinearLayout emptyTip;  // 缺省提示

    private DashboardListActivity activity;

    PullToRefreshGridView refreshLayout;        // 刷新布局
    private StatusTipBarWidget statusTipBar;

    ChartListAdapter adapter;
    DashboardModel dashboard;
    ArrayList<ChartModel> charts;   // 该仪表盘下所有图表

    ProjectDataCache chartManager;  // 图表管理器
    ExecutorService executor;   // 线程池
    private EventTracker eventTracker;

    /**
     * Set from hasSelectedFilter after a 102 result and cleared by fetchDashboard; it feeds
     * getRelatedFilterFlag.
     */
    private boolean filterSelected = false;
    /**
     * Set last in initViews; updateStatusTip does nothing before then, because the tip bar is
     * looked up there.
     */
    private boolean viewsReady = false;
    /**
     * Set by refreshIfNeeded so a second resume or visibility change does not request again;
     * onPause, onUserInvisible and the tip retry clear it.
     */
    boolean needsReload = false;
    /**
     * Changed only while visible; receivers check it to skip work in the background.
     */
    boolean paused = false;

    Handler handler = new DashboardHandler(this);

    /**
     * The three receivers are created with the fragment but take effect only between onAttach and
     * onDetach.
     */
    private BroadcastReceiver refreshReceiver = new DashboardActionReceiver(this);
    private ChartIdsReceiver chartUpdateListener = new ChartUpdateHandler(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    private AbsListView.OnScrollListener scrollListener = new DashboardScrollListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dashboard, null);
        activity = (DashboardListActivity) getActivity();
        eventTracker = EventTracker.getInstance(context);

        // Arguments must be present, since every read here dereferences the bundle.
        Bundle arguments = getArguments();
        projectId = arguments.getString("projectId");
        projectRuleId = arguments.getString("projectRuleId");
        type = arguments.getInt("type");
        dashboardTitle = arguments.getString("dashboardTitle");
        trackDashboardClick();

        // initViews needs activity from above, because it looks up the share views in the activity
        // layout.
        initViews();
        adapter.setChartModels(charts);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Receivers are registered on the activity at attach and removed at detach, so they live
        // exactly as long as the attachment.
        registerReceivers();
        // A new cached pool is created on each attach; the background tasks started by the
        // callbacks run on it.
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page reacts: it clears paused, refreshes the network tip and requests
        // data unless a reload is already flagged.
        if (visible) {
            paused = false;
            updateStatusTip();
            refreshIfNeeded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible) {
            paused = true;
            // Clearing needsReload lets the next resume request fresh data.
            needsReload = false;
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        updateStatusTip();
        refreshIfNeeded();
        trackDashboardClick();
    }

    /**
     * Sends a DashboardClick event only when visible and with a project id. The project title
     * becomes ParentName when the project is found, and the dashboard title becomes CurrentValue
     * when it is non-empty. Any exception is printed and reported, not thrown.
     */
    private void trackDashboardClick() {
        if (visible && !TextUtils.isEmpty(projectId)) {
            try {

                if (eventTracker != null) {
                    JSONObject params = new JSONObject();
                    params.put("CurrentPage", "仪表盘");
                    params.put("Description", "仪表盘");
                    ProjectModel project = null;
                    // projectRuleId only has to be non-null; it is not part of the lookup.
                    if (!TextUtils.isEmpty(projectId) && projectRuleId != null) {
                        project = ProjectDataCache.getInstance(context).getProjectByKey(projectId, type);
                    }
                    if (project != null) {
                        params.put("ParentName", project.getProjectTitle());
                    }
                    if (!TextUtils.isEmpty(dashboardTitle)) {
                        params.put("CurrentValue", dashboardTitle);
                    }
                    eventTracker.track("DashboardClick", params);
                }

            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportEvent(e, "DashboardClick");
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        dismissLoading();
        needsReload = false;
    }

    private void dismissLoading() {
        // Skipped when the base class has no data manager.
        if (dataManager != null) {
            dataManager.configure(getActivity(), true);
        }
    }

    /**
     * Most methods here read dashboard, so it has to be set before fetchData or any refresh runs.
     * recoveryFilterData runs on the model at once.
     */
    public void setDashboard(DashboardModel dashboard) {
        this.dashboard = dashboard;
        this.dashboard.recoveryFilterData();
    }

    /**
     * Share views come from the activity and the rest from rootView. The method applies skin
     * colours, wires the item-click, filter and retry listeners, then builds the adapter.
     * viewsReady is set only after all of that.
     */
    private void initViews() {
        shareButton = (ImageView) activity.findViewById(R.id.dashboard_share_image_button);
        shareCountText = (TextView) activity.findViewById(R.id.share_circle_number);
        emptyTip = (LinearLayout) rootView.findViewById(R.id.tip_no_chart);
        refreshLayout = (PullToRefreshGridView) rootView.findViewById(R.id.pull_to_refresh_chart_list);
        gridView = refreshLayout.getRefreshableView();
        statusTipBar = (StatusTipBarWidget) rootView.findViewById(R.id.dashboard_status_tip_bar);

        ViewSkinUtils.applyBackground(refreshLayout.getUDHeaderLayout(), R.color.dashboard_bg);
        ViewSkinUtils.applyTextColor(refreshLayout.getUDHeaderLayout(), R.color.pull_refresh_header_text_color);

        ViewSkinUtils.applyBackground(gridView, R.color.dashboard_bg);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ChartItemClickListener(this));
        filterBar = (MCFilterBar) rootView.findViewById(R.id.chart_filter_block);
        ViewSkinUtils.applyBackground(filterBar, R.drawable.global_filter_bg);
        filterBar.setOnClickListener(new FilterButtonClickListener(this));
        statusTipBar.setOnRetryListener(new StatusTipListener(this), false);

        ViewSkinUtils.applyBackground(rootView.findViewById(R.id.filter_separator),
                R.drawable.dashboard_filter_separator);

        updateFilterBar();

        // initAdapter creates a fresh adapter and sets it on the grid again.
        initAdapter();
        viewsReady = true;
    }

    // 埋点图表点击
    void trackChartClick(ChartModel chart) {
        // ParentName is "project/dashboard" when both are found, empty when only the project is
        // found, and absent when the project is missing. For example, project P with dashboard D
        // gives "P/D". Failures are reported, not thrown.
        try {
            if (eventTracker != null) {
                JSONObject params = new JSONObject();
                params.put("CurrentPage", "仪表盘");
                params.put("Description", "图表");
                ProjectModel project = ProjectDataCache.getInstance(context).getProjectByKey(chart.getProjectId(), chart.getType());
                if (project != null) {
                    DashboardModel d = project.getDashboardById(chart.getDashboardId(), chart.getType());
                    String parentName = "";
                    if (d != null) {
                        String projectName = project.getProjectTitle();
                        parentName = projectName + "/" + d.getDashboardTitle();
                    }
                    params.put("ParentName", parentName);
                }
                params.put("CurrentValue", chart.getChartTitle());
                params.put("ChartType", chart.getChartTypeId());
                eventTracker.track("ChartClick", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "ChartClick");
        }
    }

    /**
     * Example: with filterSelected true and related filters for chart "c1", the result is 2; if
     * either is missing, it is 0. The value goes into chart bundles and into resolveChart.
     */
    int getRelatedFilterFlag(ChartModel chart) {
        return filterSelected && dashboard.hasRelatedFilterModels(
                chart.getChartId()) ? 2 : 0;
    }

    /**
     * FilterRefreshCallback uses this to force filter data to be reapplied while the bar is
     * hidden.
     */
    final boolean isFilterBarVisible() {
        return filterBar.getVisibility() == View.VISIBLE;
    }

    final void updateFilterBar() {
        // The bar is shown only for a dashboard with at least one filter; a null dashboard or an
        // empty filter list hides it.
        if (dashboard == null) {
            filterBar.setVisibility(View.GONE);
        } else {
            ArrayList<FilterModel> filters = dashboard.getFilterList();
            if (filters.size() > 0) {
                filterBar.setVisibility(View.VISIBLE);
                filterBar.setFilterLabel(filters);
            } else {
                filterBar.setVisibility(View.GONE);
            }
        }
    }

    private void initAdapter() {
        adapter = new ChartListAdapter(getActivity());
        gridView.setAdapter(adapter);
        // A zero cache hint is transparent, so the skinned grid background shows while scrolling.
        gridView.setCacheColorHint(0);
        refreshLayout.setOnRefreshListener(new DashboardRefreshListener(this));
    }

    void updateEmptyState(boolean showEmptyTip) {
        // With false, only the adapter is refreshed and the empty tip keeps its state; with true,
        // the tip is visible for an empty list and invisible otherwise.
        if (showEmptyTip) {
            if (charts.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                emptyTip.setVisibility(View.INVISIBLE);
            }
        }
        adapter.setChartModels(charts);
    }

    /**
     * Same rule as updateEmptyState, but for the given list instead of the charts field.
     */
    void showCharts(ArrayList<ChartModel> charts, boolean showEmptyTip) {
        if (showEmptyTip) {
            if (charts.size() == 0) {
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                emptyTip.setVisibility(View.INVISIBLE);
            }
        }
        adapter.setChartModels(charts);
    }

    final void fetchDashboard() {
        // First step of a full reload: pulls are blocked and filterSelected is cleared.
        // FilterDataCallback then saves the filter items and calls fetchChartData.
        canRefresh = false;
        filterSelected = false;
        dataManager.getDashboardFilterItem(dashboard.getDashboardId(), dashboard.getDashboardRuleId(),
                new FilterDataCallback(this));
    }

    @Override
    protected void fetchData() {
        // chartManager is first assigned here, and refreshIfNeeded and updateStatusTip wait for
        // it.
        chartManager = ProjectDataCache.getInstance(null);

        // 先获取仪表盘与图表数据缓存，若无或过期，则进行网络请求
        if (charts == null) {
            // First display: DashboardLoadCallback fills charts from cached dashboard data and
            // loads each chart.
            chartManager.loadDashboardAsync(dashboard, new DashboardLoadCallback(this));
        } else if (adapter.getCount() != charts.size()) {
            refreshLayout.demo();
            updateEmptyState(false);
            updateShareButton(dashboard);
        }
        // Checked on every fetchData, whichever cache branch ran: an expired refresh time starts a
        // full network reload.
        if (chartManager.isRefreshExpired(dashboard)) {
            fetchDashboard();
        }
        updateShareButton(dashboard);
    }

    // 加载仪表盘全部图表数据
    final void fetchChartData() {
        // The spinner is shown before the request; ChartRefreshCallback stops it on failure.
        refreshLayout.setRefreshing(true);

        dataManager.getDashboardInfo(dashboard.getDashboardId(), dashboard.getDashboardRuleId(),
                new ChartRefreshCallback(this));
    }

    // 错误码为 3 时关闭当前页面
    void handleLoginError(String errorCode) {
        // Only the string "3" acts; null and other codes do nothing. The activity receives result
        // 1005 before it finishes.
        if (errorCode != null && errorCode.equals("3")) {
            dataManager.configure(context, true);
            getActivity().setResult(1005);
            getActivity().finish();
        }
    }

    // 错误码为 -1 或 -2 时允许重新刷新
    void handleRefreshError(String errorCode) {
        // Null or any other code leaves canRefresh and the spinner unchanged.
        if (errorCode != null && (errorCode.equals("-2") || errorCode.equals("-1"))) {
            canRefresh = true;
            if (refreshLayout != null) {
                refreshLayout.onRefreshComplete();
            }
        }
    }

    public void scrollToTop() {
        gridView.smoothScrollToPosition(0);
    }

    private void registerReceivers() {
        // 注册广播
        IntentFilter refreshFilter = new IntentFilter();
        // Both app actions share one receiver, which tells them apart by action.
        refreshFilter.addAction("com.pelvara.mc.refresh_dashboard");
        refreshFilter.addAction("com.pelvara.mc.broadcast_backtotop");
        getActivity().registerReceiver(refreshReceiver, refreshFilter);

        getActivity().registerReceiver(chartUpdateListener,
                new IntentFilter("updateChartData"));

        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * Must mirror registerReceivers, because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private void unregisterReceivers() {
        // 取消注册
        getActivity().unregisterReceiver(refreshReceiver);
        getActivity().unregisterReceiver(chartUpdateListener);
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    // 更新分享按钮
    void updateShareButton(DashboardModel dashboard) {
        // Returns quietly when the activity layout has no share views.
        if (shareButton == null || shareCountText == null) {
            return;
        }
        shareButton.setVisibility(View.VISIBLE);
        // No sdo id gives the grey icon and sets the shared ShareSession.shareSucceeded flag to
        // true; otherwise the light icon and false.
        if (TextUtils.isEmpty(dashboard.getDashboardSdoId())) {
            ShareSession.shareSucceeded = true;
            ViewSkinUtils.applyBackground(shareButton, R.drawable.icon_share_grey);
        } else {
            ShareSession.shareSucceeded = false;
            ViewSkinUtils.applyBackground(shareButton, R.drawable.icon_share_light);
        }

        // Only the visibility of the count view changes here; its text is not set.
        if (dashboard.getDashboardUnreadComCount() == 0) {
            shareCountText.setVisibility(View.GONE);
        } else {
            shareCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理筛选页面与图表详情页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 starts a refilter. The filter bar is refreshed, and each chart with related
        // filters gets its own filtered data request. ChartDrillCallback carries the loop index,
        // so each reply updates its own slot.
        if (resultCode == 102) {
            refreshLayout.demo();
            // Flagged so a following resume does not request again on top of these requests.
            needsReload = true;
            updateFilterBar();
            filterSelected = hasSelectedFilter();

            // 设置筛选后，刷新图表
            ArrayList<ChartModel> models = dashboard.getChartArray();

            for (int i = 0; i < models.size(); i++) {
                ChartModel chart = models.get(i);
                // Table charts send their current sort map; other charts send an empty one.
                HashMap<String, Object> tbSort = (chart instanceof TableChartModel) ? ((TableChartModel) chart).getTbSort() : new HashMap<String, Object>();
                ArrayList<FilterModel> filters = dashboard.getRelatedFilterModels(chart.getChartId());
                // Charts without related filters keep their current data.
                if (filters.size() > 0) {
                    dataManager.getChartDataWithFilters(dashboard.getDashboardId(), filters, chart.getChartId(),
                            chart.getRuleId(), chart.getPreLevelDrillFid(),
                            chart.getDrillVals(), "", tbSort, new ChartDrillCallback(this, i, chart));
                }
            }

        } else if (resultCode == 101) {
            // Result 101 restores the previous filter data.
            dashboard.recoveryPreFilterData();
        } else if (requestCode == 1002 && resultCode == 1001) {
            ChartModel chart = charts.get(clickedPosition);
            chart = chartManager.resolveChart(chart.getProjectId(),
                    chart.getDashboardId(), chart.getChartId(), chart.getType(),
                    chart.getChartType(), chart.getDrillLevel(), chart.getIdSuffix(),
                    getRelatedFilterFlag(chart));
            charts.set(clickedPosition, chart);
            updateEmptyState(false);
        }
    }

    final void refreshIfNeeded() {
        // Runs at most once per needsReload cycle, and only after dashboard and chartManager
        // exist. With a selected filter, charts are fetched directly with the flag true; otherwise
        // filter items are requested first.
        if (!needsReload && dashboard != null && chartManager != null) {
            needsReload = true;
            if (hasSelectedFilter()) {
                fetchCharts(true);
            } else {
                requestDashboard();
            }
        }
    }

    /**
     * Unlike fetchDashboard, this leaves canRefresh and filterSelected as they are. Its
     * FilterRefreshCallback then calls fetchCharts(false).
     */
    private void requestDashboard() {
        dataManager.getDashboardFilterItem(dashboard.getDashboardId(), dashboard.getDashboardRuleId(),
                new FilterRefreshCallback(this));
    }

    void fetchCharts(boolean setFilterSelected) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        dataManager.getDashboardInfo(dashboard.getDashboardId(), dashboard.getDashboardRuleId(),
                new ChartsRefreshCallback(this, setFilterSelected));
    }

    void refreshChangedCharts(ArrayList<String> changedChartIds) {
        // Nothing to compare before charts are loaded.
        if (charts == null || charts.size() == 0) {
            return;
        }
        ArrayList<String> chartIds = new ArrayList<>();
        ArrayList<ChartModel> chartModels = dashboard.getChartArray();
        // Collects the ids of this dashboard's charts that appear in the broadcast. For example,
        // charts a, b and c with a broadcast of b and x give [b], and any match shows the status
        // tip.
        for (int i = 0; i < chartModels.size(); i++) {
            String changedId = chartModels.get(i).getChartId();
            if (changedChartIds.contains(changedId)) {
                chartIds.add(changedId);
            }
        }
        if (chartIds.size() > 0) {
            statusTipBar.show(false);
        }
    }

    final void updateStatusTip() {
        // With a network the tip is hidden. Offline, it shows the cached refresh time, but only
        // once chartManager exists.
        if (viewsReady) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                statusTipBar.hideNoNetwork();
            } else if (chartManager != null) {
                statusTipBar.showNoNetwork(chartManager.getRefreshTime(dashboard));
            }
        }
    }

    private boolean hasSelectedFilter() {
        // Returns true as soon as one filter has a selected range; an empty filter list gives
        // false.
        for (FilterModel filter : dashboard.getFilterList()) {
            if (filter.hasSelectRange()) {
                return true;
            }
        }
        return false;
    }
}
