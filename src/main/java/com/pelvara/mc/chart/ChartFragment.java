/*
 * Base fragment that shows one dashboard chart together with its filter bar, date-granularity bar,
 * a detail panel for the selected category and a drill-navigation trail. onCreateView calls
 * initData, which loads the dashboard and chart models from the fragment arguments, and then
 * inflates a layout chosen by chart type and orientation. Server requests go through dataManager,
 * with callback objects that hold this fragment. onChartUpdated takes a new model, recomputes the
 * selection and colors, then refreshes each block before the chart is drawn. Choices made in other
 * screens come back through onActivityResult, keyed by result code. Subclasses draw the chart
 * through showEmptyState and showChartContent.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.analytics.sdk.core.EventTracker;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.FontLoader;
import com.pelvara.mc.color.GranularityCache;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.main.ChartIdsReceiver;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.MapChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.model.bean.DateGranularityBean;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.model.filter.FilterHolder;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.report.MarginSide;
import com.pelvara.mc.report.ViewUtils;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mc.widgets.DateGranularityBar;
import com.pelvara.mc.widgets.MCActionBar;
import com.pelvara.mc.widgets.MCFilterBar;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.interfaces.OnChartDoubleTapListener;
import com.pelvara.mcchart.interfaces.OnChartValueSelectedListener;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Chart views report double taps and value selections here through the two listener interfaces;
 * onChartReady is a no-op hook that subclasses may override.
 */
public abstract class ChartFragment extends ChartLazyFragment implements OnChartDoubleTapListener, OnChartValueSelectedListener {

    /**
     * Saved in onCreateView and reused for the popup, category, series and navigation inflations,
     * so those calls need onCreateView to have run first.
     */
    protected LayoutInflater inflater;

    protected ChartFragmentActivity activity;
    private MCActionBar actionBar;

    /**
     * Passed through the DashboardModel.getSecured helpers in each request to build the dashboard
     * id and the related filters.
     */
    protected DashboardModel dashboardModel;
    protected ChartModel chartModel;
    /**
     * Source type read from the arguments bundle; it goes to the cache and is copied into each
     * child chart bundle built for drilling or navigation.
     */
    protected int dataType;

    protected View rootView;

    protected GridLayout drillNavigationGrid;
    protected HorizontalScrollView drillNavigationScroll;

    /**
     * Index into the chart's x data for the selected category, or -1 for none; hasValidSelection
     * treats -1 as nothing to show.
     */
    protected int selectedXIndex = -1;
    /**
     * Flat list of alternating category and value entries, so size()/2 is the drill depth; for
     * example [c1, v1, c2, v2] means level 2.
     */
    protected ArrayList<String> navigationList = new ArrayList<String>();

    protected LinearLayout navigationBlock;
    protected LinearLayout categoryBlock;
    protected LinearLayout seriesBlock;

    /**
     * Colors indexed first by series and then by x index, as getSeriesColor reads them.
     */
    protected ArrayList<ArrayList<Integer>> chartColorArrays;
    /**
     * Cleared when a drill request starts so that further taps send nothing; onHiddenChanged sets
     * it again when the fragment is shown.
     */
    boolean drillEnabled = true;
    /**
     * Registered in onResume and unregistered in onPause, so it listens only while the fragment is
     * resumed.
     */
    private ChartIdsReceiver dataReceiver = new ChartRefreshListener(this);
    /**
     * Records whether the filter result or the date-granularity result caused the most recent
     * requestChartData call.
     */
    ChartDataSourceType dataSource;
    private EventTracker eventTracker;
    private DateGranularityBar dateGranularityBar;

    @Override
    protected void fetchData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar belongs to the activity and each chart fragment sets its listeners on it,
        // so becoming visible re-enables drilling and binds this chart's listeners again.
        if (!hidden) {
            drillEnabled = true;
            // Only a chart at drill level 0 or below becomes the activity's current chart here; a
            // drilled chart with navigation entries does so in rebuildNavigation.
            if (null != chartModel && chartModel.getDrillLevel() <= 0) {
                ((ChartFragmentActivity) getActivity()).setCurrentChart(chartModel);
                bindActionBarListener();
            }
            if (null != chartModel) {
                bindRightAction();
            }
            activity.popChartsAbove(chartModel.getDrillLevel());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // initData finishes the activity when no model can be loaded; view setup is then skipped
        // and rootView stays null.
        initData();
        if (null != chartModel) {
            setupChartView();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver handles the "updateChartData" action and is tied back to this fragment.
        context.registerReceiver(dataReceiver, new IntentFilter("updateChartData"));
        // The selection and colors are recomputed from the model before the loading check.
        refreshChartState();
        checkChartLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        context.unregisterReceiver(dataReceiver);
    }

    protected void checkChartLoading() {
        // The loading indicator is shown for every chart except GIS maps and map charts that will
        // display no data.
        if (!(chartModel.getChartType() == ChartType.CHART_TYPE_GIS_MAP || 
                (chartModel.isMapChart() && ((MapChartModel) chartModel).displayNoData()))) {
            LoadingUtils.show(context, false, false);
        }

        Handler handler = new Handler();
        // A Handler built without a looper binds to the calling thread's looper, which is the main
        // thread when called from onResume, so UiThreadPoster runs there 100 ms later.
        handler.postDelayed(new UiThreadPoster(this), 100);
    }

    protected void initData() {
        // The activity also serves as the context for the cache, tracker, toast and request calls
        // that follow.
        activity = (ChartFragmentActivity) getActivity();
        context = activity;
        eventTracker = EventTracker.getInstance(context);
        actionBar = activity.getMCActionBar();
        Bundle bundle = getArguments();
        // A top-level chart may have no navigationArrayList; the list then stays empty and the
        // level passed below is 0.
        ArrayList<String> navigations = bundle.getStringArrayList("navigationArrayList");
        if (navigations != null) navigationList.addAll(navigations);

        dashboardModel = ChartUtils.dashboardFromBundle(getActivity(), bundle);
        dataType = ChartUtils.getModelSource(bundle);
        // The drill level passed in is the number of category/value pairs: a four-entry list gives
        // level 2.
        chartModel = ChartUtils.loadChartModel(activity, bundle, navigationList.size() / 2);
        if (null != chartModel) {
            FilterHolder holder = chartModel.getFilterHolder();
            if (holder != null) {
                // Saved filter data is restored first, and filter ranges are fetched only when
                // that data is still not usable.
                holder.recoveryFilterData();
                if (!holder.isFilterDataOK()) loadFilterData();
            }
            if (chartModel.isShowDateGranularityBar()) {
                chartModel.recoveryCategoryDateGranularity();
            }
        } else {
            // Without a model the chart cannot be shown, so the user sees a toast and the activity
            // closes.
            Toast.makeText(activity.getApplicationContext(),
                    getString(R.string.activity_forced_finish), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    protected void loadFilterData() {
        loadChartData(false);
    }

    protected void loadChartData(boolean justData) {
        // GIS map charts skip filter range loading entirely.
        if (chartModel.getChartType() != ChartType.CHART_TYPE_GIS_MAP) {
            // When every filter is a plain date filter, no range request is made: the chart is
            // saved to the cache at its level and the label is updated directly.
            if (chartModel.getFilterHolder().isAllFilterNormalDateType()) {
                ProjectDataCache.getInstance(context).saveChartAtLevel(chartModel, null, dataType, null);
                updateFilterLabel();
            } else {
                String dashboardId = DashboardModel.getSecuredDashboardId(dashboardModel);

                // Other filter types need their value ranges from the server;
                // FilterRequestCallback receives them together with the justData flag.
                dataManager.getFieldRange(dashboardId, DashboardModel.getSecuredRelatedFilterModels(dashboardModel, chartModel.getChartId()),
                        chartModel.getChartId(), chartModel.getRuleId(), chartModel.getDrillLevel(),
                        chartModel.getDrillVals(), chartModel.getFilterForest(), new FilterRequestCallback(this, justData));
            }
        }
    }

    protected void setupChartView() {
        // The layout depends on both chart type and orientation, which is why rebuildView calls
        // this again after a rotation.
        rootView = ChartType.getChartViewByType(chartModel.getChartType(),
                isPortrait(), inflater, context);

        // Portrait keeps the system bars visible; landscape asks for fullscreen.
        if (isPortrait()) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        bindActionBarListener();
        bindRightAction();
    }

    private void bindActionBarListener() {
        actionBar.setThirdRightActionListener(new ChartRefreshClickListener(this));
    }

    final void openWarningSettings() {
        Intent intent = new Intent(activity, ChartWarningSettingActivity.class);
        Bundle extras = new Bundle();
        extras.putString("chart_id", chartModel.getChartId());
        extras.putString("rule_id", chartModel.getRuleId());
        extras.putInt("share", chartModel.getShare());
        extras.putSerializable("warning_data", chartModel.getWarningArray());
        intent.putExtras(extras);
        // Uses request code 1000, but onActivityResult matches the answer by result code 1001.
        startActivityForResult(intent, 1000);
    }

    private void bindRightAction() {
        // Table charts get the "more" icon wired to ChartPageClickListener; every other type gets
        // the description icon with ChartReloadClickListener.
        if(chartModel.getChartType() != ChartType.CHART_TYPE_TABLE){
            actionBar.setRightActionImageRes(R.drawable.icon_info_description);
            actionBar.setRightActionListener(new ChartReloadClickListener(this));
        } else{
        actionBar.setRightActionImageRes(R.drawable.icon_info_more);
        actionBar.setRightActionListener(new ChartPageClickListener(this));
        }
    }

    /**
     * Created by the first showInfoPopup call and set back to null when that method dismisses it,
     * so the next call builds a new one.
     */
    PopupWindow infoPopup;
    private LinearLayout orderLayout;
    private TextView orderTextView;
    /**
     * Acts as a toggle with three cases: with no popup it builds, sizes and shows one; with a
     * hidden popup it shows it again and refreshes the order row; with a showing popup it
     * dismisses it and drops the reference.
     */
    void showInfoPopup(View anchor){

        // A content view is inflated on each call, but it becomes the popup content only when the
        // popup is created; in the other branch it only serves as the parent argument to
        // showAtLocation.
        View contentView = inflater.inflate(R.layout.info_popup, null);
        if(infoPopup == null){
            // Width wraps the content and height is fixed at 120 dp; layoutInfoPopup then sets the
            // row widths.
            infoPopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(Utils.convertDpToPixel(120)));
            infoPopup.setFocusable(false);
            // A background drawable together with outside-touchable lets taps outside dismiss the
            // popup, which itself takes no focus.
            infoPopup.setBackgroundDrawable(new BitmapDrawable());
            infoPopup.setOutsideTouchable(true);

            orderLayout = (LinearLayout) contentView.findViewById(R.id.info_popup_order_linear_layout);
            orderLayout.setOnClickListener(new ChartDialogConfirmListener(this));

            orderTextView = (TextView) contentView.findViewById(R.id.info_pop_order);
            TextView descriptionTextView = (TextView) contentView.findViewById(R.id.info_pop_description);
            updateOrderPopup();

            LinearLayout descLinearLayout = (LinearLayout) contentView.findViewById(R.id.info_popup_description_linear_layout);
            descLinearLayout.setOnClickListener(new ChartDialogCancelListener(this));

            layoutInfoPopup(orderTextView, descriptionTextView,orderLayout,descLinearLayout);
            // Placed at the top right of the window, offset 20 px from the right edge and 90 px
            // from the top.
            infoPopup.showAtLocation(contentView, Gravity.TOP | Gravity.RIGHT, 20, 90);
        } else if(!infoPopup.isShowing()){
            infoPopup.showAtLocation(contentView, Gravity.TOP | Gravity.RIGHT, 20, 90);
            if(orderLayout != null && orderTextView != null){
                updateOrderPopup();
            }
        }else {
            infoPopup.dismiss();
            infoPopup = null;
        }
    }

    private void layoutInfoPopup(TextView text1,TextView textView,LinearLayout layout1,LinearLayout layout2) {
        String s1 = text1.getText().toString().trim();
        String s2 = textView.getText().toString().trim();
        // Takes the longer of the two trimmed labels; when they are the same length, the order
        // label wins.
        String s = s2.length() <= s1.length() ? s1 : s2;
        // Both labels are measured with the order label's paint.
        int dif = Utils.calcTextWidth(text1.getPaint(), s);
        int width = Math.round(Utils.convertDpToPixel(68));
        int width2 = Math.round(Utils.convertDpToPixel(32));
        int max_width = Math.round(Utils.convertDpToPixel(128));

        // Short text gets 68 dp of padding and long text 32 dp. For example, 50 dp of text gives
        // 50+32 < 128, so the width is 118 dp; 100 dp of text gives 132 dp.
        if (dif + width2 < max_width) {
            dif = dif + width;
        } else {
            dif = dif + width2;
        }
        ViewGroup.LayoutParams params = layout1.getLayoutParams();
        params.width = dif;
        layout1.setLayoutParams(params);
        // Both rows receive the same LayoutParams object, so they share one width.
        layout2.setLayoutParams(params);
    }

    private void updateOrderPopup() {
        // The order row applies only to table charts, whose model can be cast to TableChartModel;
        // other types hide it.
        if (this.chartModel.getChartType() == ChartType.CHART_TYPE_TABLE) {
            orderLayout.setVisibility(View.VISIBLE);
            TableChartModel tableModel = (TableChartModel) this.chartModel;
            ArrayList<AdvancedSortBean> arrayList = tableModel.getAdvancedSortArray();
            // The order label is highlighted only when advanced sort is on and at least one sort
            // rule exists.
            if (tableModel.isAdvancedSortFlag() == true && arrayList != null && arrayList.size() > 0) {
                ViewSkinUtils.applyTextColor(orderTextView, R.color.sidemenu_language_highlight_text_color);
            } else {
                ViewSkinUtils.applyTextColor(orderTextView, R.color.sidemenu_item_text_color);
            }
        } else {
            orderLayout.setVisibility(View.GONE);
        }
    }

    void openChartDescription() {
        Intent intent = new Intent(activity, ChartDescriptionActivity.class);
        intent.putExtra("tbUpdateTime",chartModel.getTbUpdateTime());
        intent.putExtra("description", chartModel.getDescription());
        intent.putExtra("descriptionList", chartModel.getDescriptionList());
        startActivity(intent);
    }

    void openChartAdvancedSort() {
        // Calls for non-table charts do nothing.
        if (this.chartModel.getChartType() == ChartType.CHART_TYPE_TABLE) {
            Intent intent = new Intent(activity, TableChartAdSortActivity.class);
            TableChartModel tableModel = (TableChartModel) this.chartModel;
            ArrayList<AdvancedSortBean> advancedSortArray = tableModel.getAdvancedSortArray();
            ArrayList<AdvancedSortBean> allFieldsArray = tableModel.getAllFieldsArray();
            intent.putExtra("advanced_sort_bean_array", advancedSortArray);
            intent.putExtra("all_fields_array", allFieldsArray);
            intent.putExtra("advanced_sort_flag",tableModel.isAdvancedSortFlag());
            // Uses request code 1006; the sort screen's answer is handled under result code 1007
            // in onActivityResult.
            startActivityForResult(intent, 1006);
        }
    }

    protected void refreshChartState() {
        // Resets the selection to the model's valid x index and discards any index the user
        // picked; rebuildView saves and restores the index around this call.
        selectedXIndex = chartModel.findValidXIndex();
        chartColorArrays = chartModel.getChartColorArrays();
    }

    /*
     * Setup Filters
     */
    protected void updateFilterBlock() {
        // Portrait shows the filter bar and landscape only an opener icon; if the layout has no
        // such view, nothing changes.
        View block = rootView.findViewById(
                isPortrait() ? R.id.chart_filter_block : R.id.chart_filter_open_image);
        View shader = rootView.findViewById(R.id.chart_filter_split_border);
        if (block != null) {
            // The block is hidden when there is no filter holder or the filter forest is empty.
            if (chartModel.getFilterHolder() == null
                    || chartModel.getFilterForest().size() <= 0) {
                block.setVisibility(View.GONE);
                if (shader != null) shader.setVisibility(View.GONE);
            } else {
                block.setVisibility(View.VISIBLE);
                block.setOnClickListener(new OpenChartFilterClickListener(this));
                if (shader != null) shader.setVisibility(View.VISIBLE);

                // The label needs loaded filter data; until then the bar is shown with its text
                // unchanged.
                if (chartModel.getFilterHolder().isFilterDataOK()) {
                    updateFilterLabel();
                }
            }
        }
    }

    private void updateFilterLabel() {
        // Nothing is set when the current layout has no filter bar.
        MCFilterBar filterBar = (MCFilterBar) rootView.findViewById(R.id.chart_filter_block);
        if (filterBar != null) {
            filterBar.setFilterLabel(chartModel.getFilterList());
        }
    }

    protected void updateDateGranularityBlock() {
        // Same pattern as the filter block: a bar in portrait, an opener icon in landscape, and a
        // label written only in portrait.
        View block = rootView.findViewById(
                isPortrait() ? R.id.chart_date_granularity_block : R.id.chart_date_open_image);
        View shader = rootView.findViewById(R.id.chart_date_split_border);
        if (block != null) {
            if (chartModel.isShowDateGranularityBar()) {
                block.setVisibility(View.VISIBLE);
                block.setOnClickListener(new DateGranularityClickListener(this));
                if (shader != null) shader.setVisibility(View.VISIBLE);
                if (block != null && isPortrait()) {
                    updateDateGranularityLabel();
                }
            } else {
                block.setVisibility(View.GONE);
                if (shader != null) shader.setVisibility(View.GONE);
            }
        }
    }

    void trackDateGranularityClick(ChartModel model) {
        // JSONObject.put declares JSONException, and a null granularity list would also throw; any
        // exception is printed and sent to the crash reporter instead of reaching the click
        // handler.
        try {
            if (eventTracker != null) {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("CurrentPage", "图表");
                jsonObject.put("Description", "日期粒度");

                jsonObject.put("ParentName", model.getChartTitle());
                ArrayList<DateGranularityBean> granularityBeanArrayList = model.getCategoryDateGranularityArray();
                StringBuilder sb = new StringBuilder();
                // Joins the formatted granularities with ";" between items and none after the
                // last, so three entries give "a;b;c".
                for (int i = 0; i < granularityBeanArrayList.size(); i++) {
                    sb.append(ChartDateGranularitySelectorActivity.formatGranularity(granularityBeanArrayList.get(i)));
                    if (i != granularityBeanArrayList.size() - 1)
                        sb.append(";");
                }
                jsonObject.put("CurrentValue", sb.toString());
                jsonObject.put("ChartType",model.getChartTypeId());
                eventTracker.track("DateGranularityClick",jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "DateGranularityClick");
        }


    }

    private void updateDateGranularityLabel() {
        dateGranularityBar = (DateGranularityBar) rootView.findViewById(R.id.chart_date_granularity_block);
        if (dateGranularityBar != null) {
            dateGranularityBar.setDateGranularityLabel(chartModel.getCategoryDateGranularityArray());
        }
    }

    /*
     * Event Handlers
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch keys on the result code set by the launched screen, not on the request code,
        // so 1001 and 1007 answer the warning and sort screens started with 1000 and 1006.
        switch (resultCode) {
            case 101:
                // Restores the saved filter data without any new request.
                chartModel.getFilterHolder().recoveryFilterData();
                break;

            case 102:
                onFilterResult();
                break;

            case 112:
                onDateGranularityResult();
                break;

            case 1001:
                if (data != null) {
                    // Table, bubble map and GIS map charts refetch from the server with
                    // needRefresh true; other charts take the edited warnings from the result and
                    // re-render locally.
                    boolean needRefresh = isTableLikeChart();
                    if (needRefresh) {
                        requestChartData(needRefresh);
                    } else {
                        ArrayList warningBeanArrayList = (ArrayList) data.getExtras().getSerializable("warning_data");
                        chartModel.setWarningArray(warningBeanArrayList);
                        onChartUpdated(this.chartModel);
                    }
                }
                break;

            case 1007:
                if (data != null) {
                    ArrayList<AdvancedSortBean> advancedSortArray = (ArrayList<AdvancedSortBean>) data.getSerializableExtra("advanced_sort_bean_array");
                    // Builds the sort JSON from the array the sort screen returned, not from the
                    // model's stored array.
                    String advancedSortJson = (((TableChartModel) this.chartModel)).getAdvancedSortJson(advancedSortArray);
                    ArrayList<FilterModel> filterForest = this.chartModel.getFilterForest();
                    // A null forest is replaced by an empty list, so the request is still sent.
                    if(null == filterForest){
                        filterForest = new ArrayList<>();
                    }
                    LoadingUtils.show(context, false, false);
                    String dashboardId = DashboardModel.getSecuredDashboardId(dashboardModel);
                    // Sends the previous level's drill field id with the current drill values, as
                    // requestChartData does; ChartTypeChangeCallback handles the reply.
                    dataManager.getChartDataWithAdvancedSort(dashboardId, DashboardModel.getSecuredRelatedFilterModels(dashboardModel, chartModel.getChartId()),
                            chartModel.getChartId(), chartModel.getRuleId(), chartModel.getPreLevelDrillFid(),
                            chartModel.getDrillVals(), filterForest, advancedSortJson,new ChartTypeChangeCallback(this));
                }
                break;

            default:
                break;
        }
    }

    public boolean isTableLikeChart() {
        return chartModel.getChartType() == ChartType.CHART_TYPE_TABLE || chartModel.getChartType() == ChartType.CHART_TYPE_BUBBLE_MAP || chartModel.getChartType() == ChartType.CHART_TYPE_GIS_MAP;
    }

    private void onFilterResult() {
        // Marks the filter screen as the cause before the request is sent.
        dataSource = ChartDataSourceType.CHART_DATA_SOURCE_FILTER;
        updateFilterLabel();

        // With needRefresh false, nothing is requested when the chart has no filters.
        requestChartData(false);
    }

    private void onDateGranularityResult() {
        dataSource = ChartDataSourceType.CHART_DATA_SOURCE_DATE_GRANULARITY;
        updateDateGranularityLabel();

        // A granularity change refetches even when the chart has no filters.
        requestChartData(true);
    }

    private void requestChartData(boolean needRefresh) {
        // Non-table charts send an empty sort map; table charts send their own.
        HashMap sortMap = new HashMap<>();
        if (this.chartModel instanceof TableChartModel) {
            sortMap = ((TableChartModel) this.chartModel).getTbSort();
        }
        ArrayList<FilterModel> filterForest = this.chartModel.getFilterForest();
        // needRefresh true always sends a request, using an empty list for a null forest; false
        // returns early on a null or empty forest, before the loading indicator is shown.
        if (needRefresh) {
            if (null == filterForest) {
                filterForest = new ArrayList<>();
            }
        } else {
            if (null == filterForest || filterForest.size() == 0){
                return;
            }
        }
        // The defaults "0" and "" mean no advanced sort; a table chart with its flag on sends its
        // sort JSON with "1".
        String advancedSortFlag = "0";
        String advancedSortJson = "";
        if (this.chartModel instanceof TableChartModel) {
            TableChartModel tableChartModel = (TableChartModel) this.chartModel;
            if (tableChartModel.isAdvancedSortFlag()) {
                advancedSortJson = tableChartModel.getAdvancedSortJson();
                advancedSortFlag = "1";
            }
        }
        LoadingUtils.show(context, false, false);
        String dashboardId = DashboardModel.getSecuredDashboardId(dashboardModel);
        // Sends the current granularity map from GranularityCache; SameTypeChartCallback handles
        // the reply.
        dataManager.getChartDataAdvanced(dashboardId, DashboardModel.getSecuredRelatedFilterModels(dashboardModel, this.chartModel.getChartId()),
                this.chartModel.getChartId(), this.chartModel.getRuleId(), this.chartModel.getPreLevelDrillFid(),
                this.chartModel.getDrillVals(), filterForest,
                "", sortMap, GranularityCache.getInstance().getGranularityMap(), advancedSortJson,advancedSortFlag,new SameTypeChartCallback(this));
    }

    /**
     * Fetches the chart again, for a data update pushed for this chart; see requestChartData.
     */
    void reloadChart(boolean needRefresh) {
        // With needRefresh false this returns without a request when the chart has no filters.
        requestChartData(needRefresh);
    }

    void restoreDateGranularity() {
        chartModel.recoveryCategoryDateGranularity();
        // The recovered granularities are written back to GranularityCache under this drill level,
        // so later requests that send the cache's map carry them.
        GranularityCache.getInstance().putGranularities(chartModel.getDrillLevel(), chartModel.getCategoryDateGranularityArray());

        updateDateGranularityLabel();
    }

    void restoreFilter() {
        chartModel.getFilterHolder().recoveryFilterData();
        updateFilterLabel();
    }

    protected boolean fillFilters(JsonObject where, ChartModel model, boolean saveToDisk) {
        // If the where object cannot be filled into the filters, the user is told, the dashboard
        // is asked to refresh through an ordered broadcast with ChartBroadcastReceiver as the
        // result receiver, and the activity finishes; the false result lets the caller stop.
        boolean filled = model.getFilterHolder().fillFilterRange(where, saveToDisk);
        if (!filled) {
            Toast.makeText(activity, context.getString(R.string.err_filter_structure_changed), Toast.LENGTH_SHORT).show();
            Intent broadcastIntent = new Intent("com.pelvara.mc.refresh_dashboard");
            getActivity().sendOrderedBroadcast(broadcastIntent, null, new ChartBroadcastReceiver(this), null, 0, null, null);
            getActivity().finish();
        }
        return filled;
    }

    void openDrillChart(ChartModel drillChart) {
        ArrayList<String> naviList = new ArrayList<String>();
        // The child gets a copy of the current list with no new pair, unlike openNavigation, and
        // the copy keeps later changes to one list out of the other.
        naviList.addAll(navigationList);

        Bundle drillBundle = ChartUtils.buildChartBundleWithSource(drillChart, dataType);
        drillBundle.putStringArrayList("navigationArrayList", naviList);
        activity.addChartFragment(this, drillChart, drillBundle);
    }

    /*
     * Detail Block
     */
    protected void bindDetailViews() {
        // Both blocks must be found before updateDetail, because the clear and add steps write
        // into them.
        categoryBlock = (LinearLayout) rootView.findViewById(R.id.chart_detail_block_category);
        seriesBlock = (LinearLayout) rootView.findViewById(R.id.chart_detail_block_series);

        updateDetail(selectedXIndex);
    }

    protected void updateDetail(int xDataIndex) {
        updateDetailBlock();

        // The blocks are always reset first and refilled only for a selection other than -1, on
        // non-empty data, while attached.
        if (hasValidSelection(xDataIndex)) {
            addCategoryViews(xDataIndex);
            addSeriesViews(xDataIndex);
            setupDetailScroll();
        }
    }

    protected void updateDetailBlock() {
        // Each block's visibility is set before its old rows are cleared, category first and then
        // series.
        toggleDetailBlock();
        updateCategoryBlock(hasXData());
        clearCategoryViews();
        updateSeriesBlock(hasData());
        clearSeriesViews();
    }

    protected void toggleDetailBlock() {
        if (hasXData() || hasData()) {
            rootView.findViewById(R.id.chart_detail_block).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.chart_detail_block).setVisibility(View.GONE);
        }
    }

    protected boolean hasValidSelection(int xDataIndex) {
        return xDataIndex != -1 && !chartModel.isEmpty() && isAdded();
    }

    protected void updateCategoryBlock(boolean visible) {
        if (isPortrait()) {
            // In portrait the wrapping layout is toggled and the whole detail block resized; in
            // landscape only the category block is toggled.
            rootView.findViewById(R.id.chart_detail_block_category_layout)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                // Without a category row, the detail block gets a 20 dp top margin.
                ViewUtils.setMargin(rootView.findViewById(R.id.chart_detail_block),
                        MarginSide.TOP, (int) Utils.convertDpToPixel(20));
            }

            // getResources throws when the fragment is not attached to an activity, so the height
            // is set only while attached and not being removed; otherwise the three states are
            // logged.
            if (!isDetached() && isAdded() && !isRemoving()) {
                // Uses the taller block height when a category row is shown and the series-only
                // height otherwise.
                int height = getResources().getDimensionPixelSize(visible ?
                        R.dimen.chart_detail_block_height : R.dimen.chart_detail_block_series_portrait_height);
                ViewUtils.setHeight(rootView.findViewById(R.id.chart_detail_block), height);
            } else {
                Log.d("ChartFragment", "isDetached: " + isDetached()
                        + ", isAdded(): " + isAdded() + ", isRemoving: " + isRemoving());
            }
        } else {
            rootView.findViewById(R.id.chart_detail_block_category)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean hasXData() {
        return !chartModel.isXDataEmpty();
    }

    protected void clearCategoryViews() {
        categoryBlock.removeAllViews();

        HorizontalScrollView scrollView =
                (HorizontalScrollView) rootView.findViewById(R.id.chart_detail_category_horizontal_scroll_view);
        // Scrolls back to the left so a new selection starts at its first item.
        if (scrollView != null) scrollView.scrollTo(0, 0);
    }

    protected void addCategoryViews(int xDataIndex) {
        ArrayList<ArrayList<String>> categoryArrays = chartModel.getFormattedDetailCategoryValueArrays();
        // Holds one array per category dimension, each indexed by x.
        int dimension = categoryArrays.size();

        if (chartModel.isDualCategory()) {
            // Dual category: values are added in reverse order, separated by "-"
            for (int i = dimension - 1; i >= 0; i--) {
                ArrayList<String> categoryArray = categoryArrays.get(i);
                // Arrays shorter than the selected index are skipped, along with their separator.
                if (xDataIndex < categoryArray.size()) {
                    categoryBlock.addView(createCategoryItem(categoryArray.get(xDataIndex)));
                    if (i > 0) {
                        View sep = createCategoryItem("-");
                        // The cast holds because the item was inflated with categoryBlock as its
                        // parent, which gives it LinearLayout params even though it is not
                        // attached.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sep.getLayoutParams();
                        // Shifts the separator right by half the category spacing; the matching
                        // negative right margin keeps the space it takes up unchanged.
                        int margin = getResources().getDimensionPixelSize(R.dimen.chart_detail_category_space) / 2;
                        layoutParams.setMargins(margin, 0, -margin, 0);
                        categoryBlock.addView(sep);
                    }
                }
            }
        } else {
            for (int i = 0; i < dimension; i++) {
                ArrayList<String> categoryArray = categoryArrays.get(i);
                if (xDataIndex < categoryArray.size()) {
                    categoryBlock.addView(createCategoryItem(categoryArray.get(xDataIndex)));
                }
            }
        }
    }

    protected View createCategoryItem(String category) {
        View view;
        if (isPortrait()) {
            // Inflated against categoryBlock without attaching, so the item gets the block's
            // layout params and the caller decides when to add it.
            view = inflater.inflate(R.layout.chart_detail_category_item, categoryBlock, false);
        } else {
            view = inflater.inflate(R.layout.chart_detail_category_item_land, categoryBlock, false);
        }
        TextView categoryView = (TextView) view.findViewById(R.id.chart_detail_category);
        categoryView.setText(category);
        return view;
    }

    protected void updateSeriesBlock(boolean visible) {
        if (isPortrait()) {
            rootView.findViewById(R.id.chart_detail_block_series_layout)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.chart_detail_block_series)
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        rootView.findViewById(R.id.chart_detail_block_underline).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean hasData() {
        return !chartModel.isEmpty();
    }

    protected void clearSeriesViews() {
        seriesBlock.removeAllViews();

        HorizontalScrollView scrollView =
                (HorizontalScrollView) rootView.findViewById(R.id.chart_detail_horizontal_scroll_view);
        scrollView.scrollTo(0, 0);
    }

    protected void addSeriesViews(int xDataIndex) {
        int seriesCount;
        // When the model merges series because x data is empty, one detail row is shown; otherwise
        // there is one row per series.
        if (chartModel.needToMergeWhenXDataEmpty()) {
            seriesCount = 1;
        } else {
            seriesCount = chartModel.getSeriesValueArray().size();
        }

        for (int i = 0; i < seriesCount; i++) {
            addSeriesItem(getSeriesName(i, xDataIndex),
                    getSeriesValue(i, xDataIndex),
                    getSeriesColor(i, xDataIndex));
        }
    }

    protected String getSeriesName(int seriesIndex, int xDataIndex) {
        return chartModel.getSeriesNameByXData(seriesIndex, xDataIndex);
    }

    protected String getSeriesValue(int seriesIndex, int xDataIndex) {
        return chartModel.getFormattedSeriesValueByXData(seriesIndex, xDataIndex);
    }

    protected double getSeriesRawValue(int seriesIndex, int xDataIndex) {
        return chartModel.getSeriesValueByXData(seriesIndex, xDataIndex).doubleValue();
    }

    protected ChartFormatter getFirstFormatter() {
        return chartModel.getFirstSeriesFormatter();
    }

    protected int getSeriesColor(int seriesIndex, int xDataIndex) {
        return chartColorArrays.get(seriesIndex).get(xDataIndex);
    }

    public void addSeriesItem(String name, String value, int color) {
        View item = createSeriesItem(name, value, color);
        seriesBlock.addView(item);
    }

    protected View createSeriesItem(String name, String value, int color) {
        View item;
        if (isPortrait()) {
            item = inflater.inflate(R.layout.chart_detail_series_item, seriesBlock, false);
        } else {
            item = inflater.inflate(R.layout.chart_detail_series_item_land, seriesBlock, false);
        }

        TextView nameView = (TextView) item.findViewById(R.id.chart_detail_block_series_name);
        TextView valueView = (TextView) item.findViewById(R.id.chart_detail_block_value);

        nameView.setText(name);
        valueView.setText(value);
        // The value text takes the same color the chart uses for that series and x index.
        valueView.setTextColor(color);
        Typeface typeface = FontLoader.getAvenirTypeface(context);
        // The custom typeface is applied only when FontLoader returns one; otherwise the layout's
        // default stays.
        if(typeface != null){
            valueView.setTypeface(typeface);
        }

        return item;
    }

    protected void setupDetailScroll() {
        // Only landscape sets up the right-shader handling.
        if (!isPortrait()) {
            // Scroll View Setup for Land Mode
            hideRightShader();

            HorizontalScrollView scrollView =
                    (HorizontalScrollView) rootView.findViewById(R.id.chart_detail_horizontal_scroll_view);
            final View rightShader = rootView.findViewById(R.id.chart_detail_shader_right);

            // Attach scroll indicator handler
            new Handler().postDelayed(new ScrollIndicatorRunnable(this, scrollView, rightShader), 500);
            scrollView.setOnTouchListener(new ScrollIndicatorTouchListener(this, rightShader));
        }
    }

    protected void hideRightShader() {
        rootView.findViewById(R.id.chart_detail_shader_right).setVisibility(View.INVISIBLE);
    }

    /*
     * Drill Block
     */
    protected void updateDrillIcon() {
        ImageView drillIcon = (ImageView) rootView.findViewById(R.id.icon_drill);
        // The drill icon is hidden when the model forbids drilling or has no data; otherwise a tap
        // on the detail block goes to ReloadClickListener.
        if (!chartModel.isCanDrill() || chartModel.isEmpty()) {
            drillIcon.setVisibility(View.GONE);
        } else {
            drillIcon.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chart_detail_block)
                    .setOnClickListener(new ReloadClickListener(this));
        }
    }

    protected void drillDown(int xDataIndex) {
        // Ignored while drillEnabled is false, which it is once a drill request has started.
        if (!drillEnabled) {
            return;
        }
        trackDrillClick(this.chartModel);
        ArrayList<String> categoryValues;
        // Dual-category charts drill on the parent category values.
        if (chartModel.isDualCategory()) {
            categoryValues = chartModel.getParentCategoryValueArray();
        } else {
            categoryValues = chartModel.getCategoryValueArray();
        }
        // The index must lie within the values: with three values, index 3 or -1 shows the
        // cannot-drill toast and sends nothing.
        if (categoryValues == null || categoryValues.size() <= 0 ||
                categoryValues.size() <= xDataIndex || xDataIndex < 0) {
            Toast.makeText(context,
                    getActivity().getResources().getString(R.string.chart_cannot_drill),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared before the request so further double taps are ignored until the flag is set
        // again.
        drillEnabled = false;
        LoadingUtils.show(context, false, false);
        String dashboardId = DashboardModel.getSecuredDashboardId(dashboardModel);
        // Drill values are built from the chosen category value and whether the categories are
        // dates.
        ArrayList<Object> drillVals = chartModel.genDrillValues(categoryValues, xDataIndex, chartModel.isCategoryValueTypeOfDate());

        // Unlike requestChartData, this sends the current drill field id rather than the previous
        // level's, together with the new values; DrillDownCallback receives the tapped index.
        dataManager.getChartDataFiltered(dashboardId, DashboardModel.getSecuredRelatedFilterModels(dashboardModel, chartModel.getChartId()),
                chartModel.getChartId(), chartModel.getRuleId(), chartModel.getDrillFid(), drillVals, chartModel.getFilterForest(),
                GranularityCache.getInstance().getGranularityMap(), new DrillDownCallback(this, xDataIndex));
    }

    private void trackDrillClick(ChartModel model) {
        try {
            if (eventTracker != null) {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("CurrentPage", "图表");
                jsonObject.put("Description", "钻取");
                jsonObject.put("CurrentValue", model.getChartTitle());
                jsonObject.put("ChartType",model.getChartTypeId());

                ProjectModel projectModel = ProjectDataCache.getInstance(context).getProjectByKey(model.getProjectId(), model.getType());
                DashboardModel dashboardModel = ProjectDataCache.getInstance(context).getDashboard(model.getProjectId(), model.getDashboardId(), model.getType());
                // ParentName "project/dashboard" is added only when both models are found in the
                // cache.
                if (projectModel != null && dashboardModel != null)
                    jsonObject.put("ParentName", projectModel.getProjectTitle() + "/" + dashboardModel.getDashboardTitle());
                eventTracker.track("ChartDrillClick",jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "ChartDrillClick");
        }

    }

    /*
     * Navigation Block
     */
    void openNavigation(ChartFragment fromChartFragment, ChartModel model, String category, String value) {
        ArrayList<String> naviList = new ArrayList<String>();
        naviList.addAll(navigationList);
        // Appends one category/value pair, so the child's depth, size()/2, is one greater.
        naviList.add(category);
        naviList.add(value);

        Bundle drillBundle = ChartUtils.buildChartBundleWithSource(model, dataType);
        drillBundle.putStringArrayList("navigationArrayList", naviList);
        activity.showChartFragment(fromChartFragment, model, drillBundle);
    }

    protected void refreshChartView() {
        bindChartResource();
        // Map charts decide emptiness by displayNoData and other charts by isEmpty.
        if ((!chartModel.isMapChart() && chartModel.isEmpty()) ||
                (chartModel.isMapChart() && ((MapChartModel) chartModel).displayNoData())) {

            showEmptyState();
        } else {
            showChartContent();

            // onChartReady is called here only for gauges, for heat and label maps without
            // category enum colors, and for bubble maps with gradient colors.
            if (chartModel.getChartType() == ChartType.CHART_TYPE_GAUGE ||
                    ((chartModel.getChartType() == ChartType.CHART_TYPE_HEAT_MAP
                            || chartModel.getChartType() == ChartType.CHART_TYPE_LABEL_MAP)
                            && !ColorType.isCategoryEnumColorType(chartModel.getColorType())) ||
                    (chartModel.getChartType() == ChartType.CHART_TYPE_BUBBLE_MAP
                            && ColorType.isGradientColorType(chartModel.getColorType()))) {
                onChartReady();
            }
        }
    }

    protected void setupDrillNavigation() {
        drillNavigationScroll =
                (HorizontalScrollView) rootView.findViewById(R.id.chart_drill_navigation_horizontal_scroll_view);
        // Posted to the view's queue instead of run now, so it runs after the current pass.
        drillNavigationScroll.post(new ScrollToBottomRunnable(this));

        drillNavigationGrid = (GridLayout) rootView.findViewById(R.id.chart_drill_navigation_grid_layout);
        rebuildNavigation();
    }

    private void rebuildNavigation() {
        drillNavigationGrid.removeAllViews();

        // Builds items from the pairs: [c1, v1, c2, v2] gives c1 (tag 0), v1 (tag 1) and v2 (tag
        // 2, final); only the first category is shown, followed by one value per level.
        int size = navigationList.size() / 2;
        if (size > 0) {
            for (int i = 1; i <= size; i++) {
                if (i == 1) {
                    addNavigationItem(navigationList.get(0), 0, false);
                }
                addNavigationItem(navigationList.get(i * 2 - 1), i, i == size);
            }
            ((ChartFragmentActivity) getActivity()).setCurrentChart(chartModel);
        }
    }

    protected void addNavigationItem(String category, int index, boolean isFinal) {
        // Inflated without a parent; GridLayout supplies default params on addView.
        View item = inflater.inflate(R.layout.chart_drill_navi_item, null);
        TextView textView = (TextView) item.findViewById(R.id.chart_drill_navi_textview);
        textView.setText(category);

        if (isFinal) {
            ViewSkinUtils.applyTextColor(textView, R.color.chart_drill_navigation_text_color);
            // setFlags replaces all paint flags, so anti-aliasing is set again in both branches.
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            item.findViewById(R.id.chart_drill_navi_arrow_imageview).setVisibility(View.GONE);
        } else {
            ViewSkinUtils.applyTextColor(textView, R.color.chart_drill_navigation_history_text_color);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // An index of -1 gives an item that cannot be clicked; other items carry their index as a
        // tag for RemoveFragmentClickListener.
        if (index != -1) {
            item.setTag(index);
            item.setOnClickListener(new RemoveFragmentClickListener(this));
        }

        drillNavigationGrid.addView(item);
    }

    /*
     * Commons
     */
    protected void onChartReady() {
        // Do nothing.
    }

    protected abstract void showEmptyState();

    protected abstract void showChartContent();

    protected void onChartUpdated(ChartModel model) {
        // Order matters: refreshChartState resets selectedXIndex from the new model before
        // updateDetail reads it, and the blocks are updated before the chart is redrawn.
        this.chartModel = model;
        refreshChartState();

        updateFilterBlock();
        updateDateGranularityBlock();
        updateDetail(selectedXIndex);
        updateDrillIcon();
        refreshChartView();

        View chartView = rootView.findViewById(R.id.chart);
        if (chartView != null) {
            // Asks for a new layout pass of the chart view once the model has changed.
            chartView.requestLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The saved language is restored before super and before any view is rebuilt.
        LanguageUtils.restoreLanguage(context);

        super.onConfigurationChanged(newConfig);

        // rebuildView runs first because each later call looks up views in the new rootView.
        rebuildView(newConfig);
        updateFilterBlock();
        updateDateGranularityBlock();
        bindDetailViews();
        updateDrillIcon();
        refreshChartView();
        setupDrillNavigation();
    }

    protected void rebuildView(Configuration newConfig) {
        // The view first returned by onCreateView stays as the container; its children are removed
        // and the new rootView is added inside it.
        ViewGroup contentView = (ViewGroup) getView();
        contentView.removeAllViews();

        setupChartView();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        contentView.addView(rootView);

        // Keeps the user's selection across rotation, since refreshChartState would otherwise
        // reset it.
        int selectedIndex = selectedXIndex;
        refreshChartState();
        selectedXIndex = selectedIndex;
    }

    protected void bindChartResource(){
        ChartType.bindResource(rootView.findViewById(R.id.chart), false, false);
    }

    @Override
    public void onValueDoubleTapped(Entry entry, int dataSetIndex) {
        // Drills on the tapped entry's x index only when the model allows drilling.
        if (chartModel.isCanDrill()) {
            drillDown(entry.getXIndex());
        }
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex) {
        // Remembers the tapped index so that later detail rebuilds, such as after rotation, keep
        // it.
        selectedXIndex = entry.getXIndex();
        updateDetail(selectedXIndex);
    }

    @Override
    public void onNothingSelected() {
    }

    protected boolean isPortrait() {
        // Portrait is assumed before the fragment is attached, which also avoids calling
        // getResources on a detached fragment.
        return !isAdded() || getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
