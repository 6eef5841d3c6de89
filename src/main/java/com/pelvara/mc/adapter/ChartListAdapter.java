/*
 * Supplies the rows of a chart list, each row drawing one chart model as a native chart, a web
 * view, a table or a placeholder. getView times createItemView, which reuses a row's cached views,
 * sizes the row for KPI cards or legends, and then shows a loading, failure or no-data tip or
 * calls buildChart to add the chart after the container's first three children. Map charts also
 * need city outline data: buildChart looks it up in cityModelsByKey and otherwise starts a file
 * read or a download, marking the chart's key in loadingKeys and requestedKeys and grouping models
 * that wait on the same data path in pendingModels. removePendingKeys later clears those loading
 * marks so the waiting rows leave the loading state on their next bind.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.skin.core.manager.loader.ThemeManager;

import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.color.FontLoader;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.color.NumberFormatter;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.chart.McWebView;
import com.pelvara.mc.chart.ColorLegendView;
import com.pelvara.mc.model.ChartFormatter;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.CompareBarChartModel;
import com.pelvara.mc.model.KPICardChartModel;
import com.pelvara.mc.model.MapChartModel;
import com.pelvara.mc.model.MixedChartModel;
import com.pelvara.mc.model.ScatterChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.TextBoxModel;
import com.pelvara.mc.model.TreeMapChartModel;
import com.pelvara.mc.model.WaterFallChartModel;
import com.pelvara.mc.model.bean.EnumColorBean;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mc.widgets.LegendItem;
import com.pelvara.mc.widgets.MCLegendsView;
import com.pelvara.mc.widgets.SnapChartWaterMarkView;
import com.pelvara.mc.widgets.BdpTableView;
import com.pelvara.mc.widgets.TableChartWidget;
import com.pelvara.mcchart.charts.AreaChart;
import com.pelvara.mcchart.charts.BarChart;
import com.pelvara.mcchart.charts.BubbleMapChart;
import com.pelvara.mcchart.charts.Chart;
import com.pelvara.mcchart.charts.CompareBarChart;
import com.pelvara.mcchart.charts.GaugeChart;
import com.pelvara.mcchart.charts.GridBasedChart;
import com.pelvara.mcchart.charts.HeatMapChart;
import com.pelvara.mcchart.charts.HorizonBarChart;
import com.pelvara.mcchart.charts.HorizontalFunnelChart;
import com.pelvara.mcchart.charts.KPICardChart;
import com.pelvara.mcchart.charts.LabelMapChart;
import com.pelvara.mcchart.charts.LineChart;
import com.pelvara.mcchart.charts.MapChart;
import com.pelvara.mcchart.charts.MixedChart;
import com.pelvara.mcchart.charts.PieChart;
import com.pelvara.mcchart.charts.RadarChart;
import com.pelvara.mcchart.charts.ScatterChart;
import com.pelvara.mcchart.charts.SunburstChart;
import com.pelvara.mcchart.charts.TextBoxChart;
import com.pelvara.mcchart.charts.TreeMapChart;
import com.pelvara.mcchart.charts.VerticalFunnelChart;
import com.pelvara.mcchart.charts.WaterFallChart;
import com.pelvara.mcchart.map.CityModel;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.mcchart.utils.XLabels;
import com.pelvara.mcchart.utils.YLabels;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Item ids are positions and getItem returns the model, so each row maps directly to one entry in
 * chartModels. The map loading state lives in the three key collections below and is shared
 * between buildChart and removePendingKeys.
 */
public class ChartListAdapter extends BaseAdapter {

    /**
     * Log tag used by the timing line in getView.
     */
    private final static String TAG = ChartListAdapter.class.getSimpleName();

    protected Context context;
    /**
     * Picks the row background color and is passed to ChartType.bindResource for native and mixed
     * charts; it defaults to dashboard mode and no method in this class changes it.
     */
    protected boolean dashboardMode = true;
    /**
     * setChartModels stores the caller's list itself, so later edits to that list show after the
     * next notifyDataSetChanged; getCount treats null as zero rows.
     */
    protected ArrayList<ChartModel> chartModels;
    /**
     * City outline lists keyed by the local data path from MapDataHelper.getLocalCityDataPath;
     * buildChart draws a map only when the list for its path is present and non-empty.
     */
    protected HashMap<String, ArrayList<CityModel>> cityModelsByKey = new HashMap<>();
    /**
     * Models waiting on a download of the same data path, keyed by that path, so one request
     * serves every map chart that needs it; removePendingKeys clears each member's loading mark
     * and drops the entry.
     */
    HashMap<String, Set<ChartModel>> pendingModels = new HashMap<>();
    /**
     * Chart keys from ProjectDataCache.chartKey of map charts whose data is being read or fetched;
     * createItemView shows the loading tip for any row whose key is here.
     */
    HashSet<String> loadingKeys = new HashSet<>();
    /**
     * Chart keys whose data load has already been started; buildChart starts a load only for a key
     * not yet in this set and then adds it.
     */
    HashSet<String> requestedKeys = new HashSet<>();

    /**
     * When true, every row shows the loading tip instead of a chart.
     */
    protected boolean snapLoadingDisabled = false;

    /**
     * Inflates row layouts and the GIS placeholder; obtained once from the context in the
     * constructor.
     */
    private LayoutInflater inflater;

    /**
     * Chart types that never show the one-line summary block above the chart, whatever the model's
     * summary holds. Every other type also needs a single-entry summary and showTotal, except
     * gauges, which show it without showTotal.
     */
    private static final ArrayList<ChartType> SUMMARY_EXCLUDED_TYPES = new ArrayList();
    static {
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_TEXTBOX);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_TABLE);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_PIE);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_SCATTER);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_FUNNEL);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_FUNNEL_HORIZONTAL);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_KPI_CARD);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_HEAT_MAP);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_BUBBLE_MAP);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_LABEL_MAP);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_WORD_CLOUD);
        SUMMARY_EXCLUDED_TYPES.add(ChartType.CHART_TYPE_GIS_MAP);
    }

    /**
     * Starts with an empty list so getCount returns zero until setChartModels is called.
     */
    public ChartListAdapter(Context context) {
        this.context = context;
        this.chartModels = new ArrayList<ChartModel>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole list and refreshes the rows; passing null makes getCount report zero
     * rows.
     */
    public void setChartModels(ArrayList<ChartModel> chartModels) {
        this.chartModels = chartModels;
        // Update UI
        notifyDataSetChanged();
    }

    /**
     * Replaces the chart model at the given index if the index exists.
     */
    public void replaceChartModel(int index, ChartModel newModel) {
        // Indexes at or past the current size are ignored without a refresh; with five models,
        // index 5 changes nothing.
        if (chartModels.size() > index) {
            chartModels.set(index, newModel);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.chartModels == null ? 0 : chartModels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChartModel(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only holds for the list as it stands now.
        return position;
    }

    /** Builds or rebinds the item view for the given position */
    protected View createItemView(Context context, View convertView, ViewGroup parent, int position) {
        // The model at this position fixes the chart type, the summary and the total flag that
        // drive every layout choice below.
        ChartModel chartModel = getChartModel(position);
        ChartType chartType = chartModel.getChartType();
        boolean showTotal = chartModel.isShowTotal();
        HashMap<Integer, HashMap<String, String>> summary = chartModel.getSummary();

        ChartViewHolder holder;
        // A new row is inflated at full width and wrapped height, and its child views are cached
        // in a holder stored under a dedicated tag id; recycled rows read that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chart_item, parent, false);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            holder = new ChartViewHolder();
            // Init holder references
            initHolderViews(convertView, holder);
            convertView.setTag(R.id.chartlistadapter_tag_holder, holder);
        } else {
            holder = (ChartViewHolder) convertView.getTag(R.id.chartlistadapter_tag_holder);
            int childViewCountForDiff = 3; // Keep the first three children, drop the views added for a previous chart
            // Views added by buildChart sit after the first three container children, so a
            // container with five children loses the ones at index 3 and 4; removing them in
            // layout skips an extra layout request.
            if (holder.container.getChildCount() > childViewCountForDiff) {
                holder.container.removeViewsInLayout(childViewCountForDiff, holder.container.getChildCount() - childViewCountForDiff);
            }
        }
        // Row height and the container's bottom margin are recomputed on every bind, because a
        // recycled row may have held a chart of a different size.
        ViewGroup.LayoutParams rootParams = holder.root.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        // KPI cards use their own fixed height with no title, no snap legend and no bottom margin.
        if (chartType == ChartType.CHART_TYPE_KPI_CARD) {
            holder.titleView.setVisibility(View.GONE);
            rootParams.height = (int) context.getResources().getDimension(R.dimen.chart_item_height_kpi);
            holder.root.setLayoutParams(rootParams);
            holder.legendsView.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            holder.titleView.setVisibility(chartModel.getChartTitle() == null ? View.GONE : View.VISIBLE);
            int chartItemHeightWithoutLegend = (int) context.getResources().getDimension(R.dimen.chart_item_height_without_legend);
            int chartItemLegendHeight = (int) context.getResources().getDimension(R.dimen.chart_item_legend_height);
            int chartItemLegendBottomMargin = (int) context.getResources().getDimension(R.dimen.chart_item_legend_bottom);
            // Rows without snap legends get the base height; rows with them add the legend height
            // plus its bottom margin both to the row height and to the container's bottom margin.
            // With 200, 24 and 8 px the row is 232 px tall and the container keeps a 32 px bottom
            // margin.
            if (chartModel.isBaseType() || !chartModel.displaySnapLegends()) {
                holder.legendsView.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
                rootParams.height = chartItemHeightWithoutLegend;
            } else {
                holder.legendsView.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, 0, 0, chartItemLegendHeight + chartItemLegendBottomMargin);
                rootParams.height = chartItemHeightWithoutLegend + chartItemLegendHeight + chartItemLegendBottomMargin;
            }
        }
        // The map legend strip follows the model on every bind, apart from the snap legend choice
        // above.
        holder.legendsContainer.setVisibility(chartModel.displayMapLegends() ? View.VISIBLE : View.GONE);
        holder.root.setLayoutParams(rootParams);
        holder.container.setLayoutParams(layoutParams);

        // Modify background based on mode
        if (dashboardMode) {
            ViewSkinUtils.applyBackground(holder.root, R.color.dashboard_chart_item_bg_color);
        } else {
            ViewSkinUtils.applyBackground(holder.root, R.color.favorite_chart_item_bg_color);
        }
        // Show the watermark when the user requires it
        updateWaterMarkVisibility(holder);

        // Render only when the model is loaded and no map data is pending for it
        if (!chartModel.isBaseType() && !snapLoadingDisabled && !loadingKeys.contains(ProjectDataCache.chartKey(chartModel))) {
            // Title
            bindChartTitle(holder, chartModel);
            // Rendering chart
            switch (chartType) {
                // Failed loads show only the failure tip, with no chart and no summary.
                case CHART_TYPE_ERROR:
                    holder.moreView.setText(context.getResources().getString(R.string.chart_loading_failure));
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.GONE);
                    break;
                default:
                    // The no-data tip is shown for empty non-map models other than text boxes, and
                    // for map models whose displayNoData is true; an empty text box still goes on
                    // to buildChart.
                    if ((chartModel.isEmpty() && !chartModel.isMapChart() && chartType != ChartType.CHART_TYPE_TEXTBOX)
                            || (chartModel.isMapChart() && ((MapChartModel) chartModel).displayNoData())) {
                        holder.moreView.setText(context.getResources().getString(R.string.no_data_text));
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.GONE);
                        // Tables get 6 dp of bottom padding under the title and every other type
                        // gets 8 dp.
                        holder.titleView.setPadding(0, 0, 0, (int) Utils.convertDpToPixel(chartType == ChartType.CHART_TYPE_TABLE ? 6f : 8));
                    } else {
                        // The summary block appears only when all three tests below fail: the type
                        // is not excluded, the summary has exactly one entry, and showTotal is set
                        // unless the chart is a gauge. A column chart with one entry and showTotal
                        // shows it; the same chart with two entries does not.
                        holder.moreView.setVisibility(View.GONE);
                        // Chart
                        if (SUMMARY_EXCLUDED_TYPES.contains(chartType)
                                || (summary == null || summary.size() != 1)
                                || (chartType != ChartType.CHART_TYPE_GAUGE && !showTotal)) {
                            holder.divider.setVisibility(View.GONE);
                            holder.titleView.setPadding(0, 0, 0, (int) Utils.convertDpToPixel(chartType == ChartType.CHART_TYPE_TABLE ? 6f : 8));
                        } else { // Show summary in page
                            holder.divider.setVisibility(View.VISIBLE);
                            bindSummary(holder, summary);
                        }
                        // buildChart runs after the title and summary are set because text boxes
                        // and KPI cards hide the title view again there.
                        buildChart(holder, chartType, chartModel);
                    }
                    break;
            }
        } else { // Display loading status
            // Covers base-type models, disabled snap loading and map charts still loading; no
            // chart view is added, so the container holds only its first three children.
            holder.divider.setVisibility(View.GONE);
            holder.moreView.setText(context.getResources().getString(R.string.chart_loading));
            holder.moreView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Looks up each row view once so later binds need no findViewById calls; the holder fields are
     * the only link between createItemView and the layout ids.
     */
    private void initHolderViews(View itemView, ChartViewHolder holder) {
        holder.root = (FrameLayout) itemView.findViewById(R.id.chart_container_layout);
        holder.container = (ViewGroup) itemView.findViewById(R.id.chart_container);
        // Summary
        holder.divider = itemView.findViewById(R.id.chart_summary);
        holder.subtitleView = (TextView) itemView.findViewById(R.id.chart_summary_title);
        holder.countView = (TextView) itemView.findViewById(R.id.chart_summary_value);
        holder.titleView = (TextView) itemView.findViewById(R.id.chart_title);
        holder.moreView = (TextView) itemView.findViewById(R.id.tip_tv);
        // Watermark
        holder.watermarkView = (SnapChartWaterMarkView) itemView.findViewById(R.id.snap_chart_watermark_view);
        holder.legendsView = (MCLegendsView) itemView.findViewById(R.id.legends_view);
        holder.legendsContainer = (LinearLayout) itemView.findViewById(R.id.map_legend);
    }

    /**
     * A model with no title leaves the view's old text in place; createItemView hides the title
     * view in that case for non-KPI rows.
     */
    private void bindChartTitle(ChartViewHolder holder, ChartModel chartModel) {
        if (chartModel.getChartTitle() != null) {
            holder.titleView.setText(chartModel.getChartTitle().trim());
            if (chartModel.getChartType() == ChartType.CHART_TYPE_TABLE) {
                holder.titleView.setPadding(0, 0, 0, (int) Utils.convertDpToPixel(6f));
            }
        }
    }

    /**
     * Reads the entry stored under integer key 0 for its title and value strings and shows the
     * divider block.
     */
    private void bindSummary(ChartViewHolder holder, HashMap<Integer, HashMap<String, String>> summary) {
        HashMap<String, String> summaryItem = summary.get(0);
        holder.subtitleView.setText(summaryItem.get("title"));
        holder.countView.setText(summaryItem.get("value"));
        // The value uses the Avenir typeface when FontLoader returns one; otherwise the view keeps
        // its current typeface.
        Typeface font = FontLoader.getAvenirTypeface(context);
        if (font != null) {
            holder.countView.setTypeface(font);
        }
        holder.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Shared X-axis setup for grid charts: centered labels with a spacing setting of 2 and the
     * first and last labels kept inside the chart. Date-like categories instead get uncentered
     * labels with middle labels hidden, and percent Y labels are switched on or off from
     * checkToUsePercent.
     */
    private void applyXLabelStyle(GridBasedChart chart, ChartModel chartModel) {
        XLabels xl = chart.getXLabels();
        xl.setCenterXLabelText(true);
        xl.setSpaceBetweenLabels(2);
        xl.setAvoidFirstLastClipping(true);
        // Date categories: labels not centered, middle labels hidden
        if (chartModel.isCategoryValueTypeOfDateOrSubDateType()) {
            xl.setCenterXLabelText(false);
            xl.setHideMiddleLabels(true);
        }
        chart.enableYLabelShowPercentValue(chartModel.checkToUsePercent());
    }

    /**
     * Applies the model's Y axis formatter to the left labels, with number style chosen by the
     * device's China-locale check; without a formatter the labels keep the chart's defaults.
     */
    private void applyYLabelFormat(GridBasedChart chart, ChartModel chartModel) {
        YLabels yl = chart.getYLabels();
        ChartFormatter formatter = chartModel.getYAxisFormatter();
        if (formatter != null) {
            yl.setYLabelFormatter(formatter.isPercentFormatter(), LanguageUtils.isChinaLocale(), formatter.getDecimalDigits(), formatter.isMillesimal(), formatter.getFormatterUnit());
        }
    }

    /**
     * Visibility depends on the signed-in user's model, not on the chart, and is reset on every
     * bind so recycled rows follow it.
     */
    private void updateWaterMarkVisibility(ChartViewHolder holder) {
        if (UserSession.getInstance(context).getUserModel().needWaterMark())
            holder.watermarkView.setVisibility(View.VISIBLE);
        else
            holder.watermarkView.setVisibility(View.GONE);
    }


    /**
     * Adds the view for one model to the holder's container. Text boxes, mixed charts, maps, KPI
     * cards, word clouds, GIS maps and tables build and add their own view and return; the other
     * types only create and configure a Chart, and the shared block at the end binds resources,
     * data and the warn switch to it. Any exception is printed and reported, leaving the row
     * without a chart.
     */
    private void buildChart(ChartViewHolder holder, ChartType chartType, ChartModel chartModel) {

        try {
            Chart chart = null;
            // Screen width saved in app preferences, 0 when none was stored; it sizes the snap
            // legends and the KPI card.
            int width = (int) AppDataPrefs.loadAppData(context, "screenWidth", 0);
            // The KPI card width below is the screen width minus twice this left padding, e.g.
            // 1080 - 2 * 24 = 1032 px.
            int containerPadding = holder.container.getPaddingLeft();

            // Legends are filled before the type switch so types that return early still get them;
            // a null or empty result skips setData.
            ArrayList<LegendItem> legendItems = buildLegends(chartModel);
            if (null != legendItems && !legendItems.isEmpty()) {
                holder.legendsView.setData(legendItems, width);
            }
            switch (chartType) {
                case CHART_TYPE_TEXTBOX: {
                    // Text boxes drop the title and let the row wrap to the text's height instead
                    // of the fixed heights set in createItemView.
                    holder.titleView.setVisibility(View.GONE);

                    ViewGroup.LayoutParams containerParams = holder.root.getLayoutParams();
                    containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.root.setLayoutParams(containerParams);

                    TextBoxChart textBoxChart = new TextBoxChart(context);
                    ChartType.bindTextBoxResource(textBoxChart);
                    textBoxChart.setChartData(((TextBoxModel) chartModel).getTextBoxChartData());
                    holder.container.addView(textBoxChart);
                    return;
                }
                case CHART_TYPE_LINE: // Line chart
                    chart = new LineChart(context);
                    ((LineChart) chart).setStartAtZero(false); // The axis is not forced to start at zero
                    applyXLabelStyle((GridBasedChart) chart, chartModel);
                    applyYLabelFormat((GridBasedChart) chart, chartModel);
                    break;
                case CHART_TYPE_COLUMN: // Column chart
                    chart = new BarChart(context);
                    applyXLabelStyle((GridBasedChart) chart, chartModel);
                    applyYLabelFormat((GridBasedChart) chart, chartModel);
                    break;
                // Horizontal bars get only the Y label format and skip applyXLabelStyle.
                case CHART_TYPE_BAR: // Bar chart
                    chart = new HorizonBarChart(context);
                    applyYLabelFormat((GridBasedChart) chart, chartModel);
                    break;
                // The left axis is formatted from the first series formatter and, when a second
                // exists, the right axis from the second; a default formatter leaves its axis as
                // is. The list must hold at least one formatter.
                case CHART_TYPE_COMPARE_BAR: { // compare bar chart
                    chart = new CompareBarChart(context);
                    // format corresponding yAxisLabels
                    ArrayList<ChartFormatter> formatters = chartModel.getSeriesFormatterArray();
                    YLabels yl = ((GridBasedChart) chart).getYLabels();
                    ChartFormatter cf = formatters.get(0);
                    if (!cf.isDefaultChartFormatter()) {
                        yl.setYLabelFormatter(cf.isPercentFormatter(), LanguageUtils.isChinaLocale(), cf.getDecimalDigits(), cf.isMillesimal(), cf.getFormatterUnit());
                    }
                    if (formatters.size() > 1) {
                        YLabels yl2 = ((CompareBarChart) chart).getRightYLabels();
                        cf = formatters.get(1);
                        if (!cf.isDefaultChartFormatter()) {
                            yl2.setYLabelFormatter(cf.isPercentFormatter(), LanguageUtils.isChinaLocale(), cf.getDecimalDigits(), cf.isMillesimal(), cf.getFormatterUnit());
                        }
                    }

                    // The model's X axis position is applied as the position of the chart's Y
                    // labels.
                    YLabels.YLabelPosition position = ((CompareBarChartModel) chartModel).getXAxisPosition();
                    ((GridBasedChart) chart).getYLabels().setPosition(position);
                    break;
                }
                case CHART_TYPE_AREA:
                    chart = new AreaChart(context);
                    applyXLabelStyle((GridBasedChart) chart, chartModel);
                    applyYLabelFormat((GridBasedChart) chart, chartModel);
                    break;
                // Mixed charts hold two sub-charts; index 0 and 1 each get their own sub-model's
                // percent flag and axis styling, and the chart is bound and added here instead of
                // in the shared block.
                case CHART_TYPE_MIXED: // Mixed chart
                    MixedChart mchart = new MixedChart(context);
                    int[] mixedChartType = ((MixedChartModel) chartModel).getMixedChartType();
                    mchart.setData(((MixedChartModel) chartModel).getMixedChartData(), mixedChartType);
                    mchart.setDrawBasicChart(true);
                    for (int i = 0; i < 2; i++) {
                        ChartModel model = ((MixedChartModel) chartModel).getChartModelByIndex(i);
                        mchart.enableShowPercentValue(i, model.checkToUsePercent());
                        applyXLabelStyle(mchart.getChartByIndex(i), model);
                        applyYLabelFormat(mchart.getChartByIndex(i), model);
                    }
                    ChartType.bindResource(mchart, true, dashboardMode);
                    holder.container.addView(mchart);
                    return;
                case CHART_TYPE_PIE: // Pie chart
                    chart = new PieChart(context);
                    break;
                case CHART_TYPE_SUNBURST: // Rings
                    chart = new SunburstChart(context);
                    break;
                // Gauges take the model's warn switch directly.
                case CHART_TYPE_GAUGE: // Speedometer
                    chart = new GaugeChart(context);
                    GaugeChart gChart = ((GaugeChart) chart);
                    gChart.setWarnSwitch(chartModel.getWarnSwitch());
                    break;
                // Map charts need outline data for the model's region, granularity, place,
                // province and city; that tuple becomes the local data path that keys both
                // cityModelsByKey and pendingModels.
                case CHART_TYPE_HEAT_MAP:
                case CHART_TYPE_BUBBLE_MAP:
                case CHART_TYPE_LABEL_MAP:
                    MapChartModel curMapChartModel = (MapChartModel) chartModel;
                    // A null place id becomes an empty string before it reaches the path helper,
                    // the South China Sea check and initData.
                    String curMapPlaceId = "";
                    if (curMapChartModel.getCurrentPlaceId() != null) {
                        curMapPlaceId = curMapChartModel.getCurrentPlaceId();
                    }
                    String mapType = curMapChartModel.getMapRegion();

                    String mapGranularity = curMapChartModel.getMapGranularity();
                    String curProvinceName = curMapChartModel.getCurrentProvince();
                    String curCityName = curMapChartModel.getCurrentCity();

                    String cityDataKey = MapDataHelper.getLocalCityDataPath(mapType, mapGranularity, curMapPlaceId, curProvinceName, curCityName);
                    // When a download for this path is already waiting, a model not yet in its set
                    // joins it and the method returns without adding a chart view; a model already
                    // in the set goes on to the lookup below.
                    if (pendingModels.containsKey(cityDataKey)) {
                        Set<ChartModel> models = pendingModels.get(cityDataKey);
                        if (!models.contains(chartModel)) {
                            models.add(chartModel);
                            return;
                        }
                    }

                    ArrayList<CityModel> cityModels = cityModelsByKey.get(cityDataKey);

                    // A present, non-empty outline list draws the map at once; an empty list is
                    // treated like a missing one and leads to a load.
                    if (cityModels != null && cityModels.size() != 0) {
                        // Construct corresponding map chart
                        MapChart mapChart = null;
                        // Any map type other than heat or label map is built as a bubble map.
                        if (chartType == ChartType.CHART_TYPE_HEAT_MAP) {
                            mapChart = new HeatMapChart(context);
                        } else if (chartType == ChartType.CHART_TYPE_LABEL_MAP) {
                            mapChart = new LabelMapChart(context);
                        } else { //Bubble map
                            mapChart = new BubbleMapChart(context);
                        }

                        // Get correct label symbol
                        if (curMapChartModel.getChartType() == ChartType.CHART_TYPE_LABEL_MAP) {
                            ((LabelMapChart) mapChart).setSymbolInfo(curMapChartModel.getLabelSymbol(), curMapChartModel.getSymbolColor());
                            // Set label max size and sizeGroup
                            mapChart.setLabelTextSize(curMapChartModel.getLabelTextSizeArray(), curMapChartModel.getBubbleSizeGroupArray(), curMapChartModel.getBubbleSizeList());
                        }

                        mapChart.setBaseMapDataUniqKey(curMapChartModel.getMapDataUniqKey());
                        mapChart.setShowPlaceName(curMapChartModel.isShowPlacenames());

                        /** 中国地图标注南海诸岛 */
                        if (curMapChartModel.displaySouthChinaSeaIslands(curMapPlaceId)) {
                            mapChart.setSouthChinaSeaIslands(ThemeManager.getInstance().getDrawable(R.drawable.south_china_sea_islands));
                        }

                        // Outline data and the place id go in first, then the map resources, then
                        // the model's values.
                        mapChart.initData(mapType, curMapPlaceId, cityModels);
                        ChartType.bindMapResource(mapChart);
                        mapChart.setData(curMapChartModel.getChartData());

                        mapChart.setDrawBasicChart(true);

                        // Gradient or stepped color legends are filled into the row's map legend
                        // strip before the chart is added.
                        if (curMapChartModel.displayMapLegends()) {
                            bindMapLegend(holder.legendsContainer, mapChart, chartModel);
                        }

                        holder.container.addView(mapChart);
                        return;
                    } else {
                        // Loading is tracked per chart key: requestedKeys keeps a chart from
                        // starting a second load on later binds, and loadingKeys makes
                        // createItemView show the loading tip until the key is removed.
                        String key = ProjectDataCache.chartKey(curMapChartModel);
                        if (!requestedKeys.contains(key)) { // Avoid frequent enqueuing of chart models
                            requestedKeys.add(key);

                            loadingKeys.add(ProjectDataCache.chartKey(curMapChartModel));

                            // Read the map data file if it exists, otherwise download it
                            if (MapDataHelper.fileExists(cityDataKey)) {
                                // Local data is read through MapCityCallback, which receives this
                                // adapter, the chart key, the model and the data path.
                                MapDataHelper.readJsonFromFile(context, cityDataKey, new MapCityCallback(this, key, curMapChartModel, cityDataKey));
                            } else {
                                // Downloads are shared per path: a chart needing a path already
                                // being fetched joins its set and returns before the refresh
                                // below, while the first chart creates the set and sends the one
                                // request.
                                if (pendingModels.containsKey(cityDataKey)) {
                                    Set<ChartModel> models = pendingModels.get(cityDataKey);
                                    if (!models.contains(chartModel)) {
                                        models.add(chartModel);
                                    }
                                    return;
                                } else {
                                    Set<ChartModel> models = new HashSet<>();
                                    models.add(chartModel);
                                    pendingModels.put(cityDataKey, models);
                                }

                                String url = MapDataHelper.getCityDataUrl(mapType, mapGranularity, curMapPlaceId, curProvinceName, curCityName);
                                // The raw response goes to CityResponseHandler with this adapter,
                                // a utf-8 charset name, the data path and the chart key.
                                ApiClient.getInstance(context).getRaw(url, new CityResponseHandler(this, "utf-8", cityDataKey, key));
                            }
                            // Refreshes the list so this row, now in loadingKeys, rebinds with the
                            // loading tip.
                            notifyDataSetChanged();
                        }
                        // A chart whose key was already requested starts nothing new and returns
                        // without a chart view.
                        return;
                    }
                // Index 0 of the series formatters formats the X axis labels and index 1 the Y
                // axis, so the list needs at least two; each axis also gets its own percent flag
                // from the scatter model.
                case CHART_TYPE_SCATTER: {
                    chart = new ScatterChart(context);
                    // format x and y axis labels
                    ArrayList<ChartFormatter> cfs = chartModel.getSeriesFormatterArray();
                    YLabels xl = ((ScatterChart) chart).getScatterXLabels();
                    ChartFormatter cf = cfs.get(0);
                    if (!cf.isDefaultChartFormatter()) {
                        xl.setYLabelFormatter(cf.isPercentFormatter(), LanguageUtils.isChinaLocale(), cf.getDecimalDigits(), cf.isMillesimal(), cf.getFormatterUnit());
                    }

                    YLabels yl = ((ScatterChart) chart).getYLabels();
                    cf = cfs.get(1);
                    if (!cf.isDefaultChartFormatter()) {
                        yl.setYLabelFormatter(cf.isPercentFormatter(), LanguageUtils.isChinaLocale(), cf.getDecimalDigits(), cf.isMillesimal(), cf.getFormatterUnit());
                    }
                    ((ScatterChart) chart).enableXLabelShowPercentValue(((ScatterChartModel) chartModel).checkToUsePercentX());
                    chart.enableYLabelShowPercentValue(((ScatterChartModel) chartModel).checkToUsePercentY());

                    break;
                }
                case CHART_TYPE_RADAR: // Radar chart
                    chart = new RadarChart(context);
                    break;

                // The card fills the container and is laid out at the screen width minus the
                // container's side padding; the title view is hidden and the card's name is passed
                // in with its data.
                case CHART_TYPE_KPI_CARD:
                    holder.titleView.setVisibility(View.GONE);
                    KPICardChartModel kpiChartModel = (KPICardChartModel) chartModel;

                    boolean hasTrendValue = kpiChartModel.getKpiCardChartHasTrendValue();
                    KPICardChart kpiCardChartChart = new KPICardChart(context, true, hasTrendValue);
                    kpiCardChartChart.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    kpiCardChartChart.setDrawBasicChart(true);

                    ChartType.bindKPIResources(kpiCardChartChart, hasTrendValue, kpiChartModel.getChartValueTrend());

                    kpiCardChartChart.setChartData(kpiChartModel.getKpiCardChartName(),
                            kpiChartModel.getKpiCardChartValue(),
                            kpiChartModel.getKpiCardChartValueUnit(),
                            kpiChartModel.getKpiCardChartShapeType(),
                            kpiChartModel.getKpiCardChartValueColor(),
                            kpiChartModel.getKpiCardTrendName(),
                            kpiChartModel.getKpiCardChartTrendValue(),
                            kpiChartModel.getKpiCardChartTrendShapeType(),
                            kpiChartModel.getKpiCardChartTrendValueColor(),
                            width - containerPadding * 2);
                    holder.container.addView(kpiCardChartChart);

                    return;
                case CHART_TYPE_FUNNEL:
                    chart = new VerticalFunnelChart(context);
                    break;
                case CHART_TYPE_FUNNEL_HORIZONTAL:
                    chart = new HorizontalFunnelChart(context);
                    break;
                // Word clouds load a bundled HTML page in a web view with JavaScript on, and
                // ChartWebEventListener is set as its bridge with this adapter, the view and the
                // model, plus a Handler bound to the current thread.
                case CHART_TYPE_WORD_CLOUD:
                    final McWebView webView = new McWebView(context);
                    webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    WebSettings ws = webView.getSettings();
                    ws.setJavaScriptEnabled(true);
                    // Cached content is used when present and the network only when nothing is
                    // cached.
                    ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    String url = "file:///android_asset/bdp_webview/" + "wordcloud.html";
                    webView.loadUrl(url);
                    webView.setJsBridge(new ChartWebEventListener(this, webView, chartModel), new Handler());
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    holder.container.addView(webView);
                    return;
                // GIS maps show a static placeholder layout inflated straight into the container.
                case CHART_TYPE_GIS_MAP:
                    inflater.inflate(R.layout.chart_item_placeholder_image, holder.container, true);
                    return;
                // Waterfall charts take the model's showSum flag and the usual axis styling.
                case CHART_TYPE_WATER_FALL:
                    chart = new WaterFallChart(context);
                    ((WaterFallChart) chart).setShowSum(((WaterFallChartModel) chartModel).showSum());
                    applyXLabelStyle((GridBasedChart) chart, chartModel);
                    applyYLabelFormat((GridBasedChart) chart, chartModel);
                    break;
                case CHART_TYPE_TABLE: {
                    // Flipped tables use TableChartWidget. Other tables use BdpTableView. Both
                    // return without the shared setup.
                    if (((TableChartModel) chartModel).isTableFlip()) {
                        TableChartWidget tableFlipView = new TableChartWidget(context);
                        tableFlipView.setData((TableChartModel) chartModel);
                        holder.container.addView(tableFlipView);
                    } else {
                        BdpTableView table = new BdpTableView(context);
                        table.setData((TableChartModel) chartModel);
                        holder.container.addView(table);
                    }
                    return;
                }
                // The tree map gets its root node here, before the shared block sets its data.
                case CHART_TYPE_TREE_MAP:
                    chart = new TreeMapChart(context);
                    ((TreeMapChart) chart).setRootNode(((TreeMapChartModel) chartModel).getRootNode());
                    break;
            }

            // Shared tail for types that only created a chart: resources for the current mode,
            // full-size layout, basic drawing, the model's data and, for grid charts, the warn
            // switch. A type with no case leaves chart null and adds nothing.
            if (chart != null) {
                ChartType.bindResource(chart, true, dashboardMode);
                chart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                chart.setDrawBasicChart(true);
                chart.setData(chartModel.getChartData());
                if (chart instanceof GridBasedChart) {
                    ((GridBasedChart) chart).setWarnSwitch(chartModel.getWarnSwitch());
                }
                holder.container.addView(chart);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported with the model's string form; the row keeps its title and tips
            // but has no chart view.
            CrashReporter.getInstance().reportWithExtra(e, "generate snap chart exception, the chart model is: {" + chartModel.toString() + "}");
        }
    }

    /**
     * Fills the row's map legend strip with a color bar for color types that are not category
     * enums; category enum colors leave the strip as it was. The range comes from the chart's
     * margin Y values, except for gradient colors, which use the model's min and max color values.
     */
    private void bindMapLegend(LinearLayout container, MapChart chart, ChartModel chartModel) {
        if (!ColorType.isCategoryEnumColorType(chartModel.getColorType())) {
            LinearLayout legendContainer = (LinearLayout) container.findViewById(R.id.chart_legends);
            legendContainer.removeAllViews();

            float yValsArray[] = chart.getMarginYValues();

            // An empty array or a NaN first value hides the inner legend list and adds no color
            // bar.
            if (yValsArray.length == 0 || Float.valueOf(yValsArray[0]).isNaN()) {
                legendContainer.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                // Build customized color legends
                ColorLegendView colorLegend = new ColorLegendView(context);
                colorLegend.setBlockWidth(44).setSpacing(0.5f).setBlockHeight(4);
                colorLegend.setTextSize(8);
                if (ColorType.isGradientColorType(chartModel.getColorType())) {
                    double min = chartModel.getColorMinValue();
                    double max = chartModel.getColorMaxValue();
                    colorLegend.setBeginEndText(NumberFormatter.formatNumber(min), NumberFormatter.formatNumber(max));
                } else {
                    float start = yValsArray[0];
                    float end = yValsArray[yValsArray.length - 1];
                    // A single value range is shown between zero and that value
                    if (Math.abs(end - start) < 1e-12) {
                        if (end < 0) {
                            end = 0f;
                        } else {
                            start = 0f;
                        }
                    }
                    colorLegend.setBeginEndText(NumberFormatter.formatNumber(start), NumberFormatter.formatNumber(end));
                }
                // The caption prefers the first color-setting field and falls back to the first
                // series name; with neither, no caption is set.
                ArrayList<String> colorFields = chartModel.getmColorSettingFields();
                if (colorFields != null && colorFields.size() > 0) {
                    colorLegend.setTvValueName(colorFields.get(0));
                } else {
                    ArrayList<String> seriesNames = chartModel.getSeriesNameArray();
                    if (seriesNames != null && seriesNames.size() > 0)
                        colorLegend.setTvValueName(seriesNames.get(0));
                }
                // Blocks are built from the model's step colors and step size.
                colorLegend.buildColorBlocks(chartModel.getStepColors(), chartModel.getColorStepSize());

                // Add to container
                legendContainer.addView(colorLegend);

                legendContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Synchronized on the adapter. For a data path with waiting models, removes each model's chart
     * key from loadingKeys and drops the path's entry, so those rows leave the loading state on
     * their next bind; a path with no entry is ignored.
     */
    synchronized void removePendingKeys(String key, ArrayList<CityModel> cityModels) {
        if (pendingModels.containsKey(key)) {
            for (ChartModel model : pendingModels.get(key)) {
                loadingKeys.remove(ProjectDataCache.chartKey(model));
            }
            pendingModels.remove(key);
        }
    }

    /**
     * build legend items array
     */
    private ArrayList<LegendItem> buildLegends(ChartModel chartModel) {
        // Returns null when the model shows no snap legends or its color type matches no rule
        // below. Mixed charts use series legends for default or series colors, other charts only
        // when they have more than one series field, and compare-enum colors use enum legends for
        // both; a line chart with one series and default colors gets null.
        ArrayList<LegendItem> result = null;
        if (chartModel.displaySnapLegends()) {
            ColorType colorType = chartModel.getColorType();
            if (chartModel.getChartType() == ChartType.CHART_TYPE_MIXED) {
                if (colorType == ColorType.COLOR_TYPE_DEFAULT || colorType == ColorType.COLOR_TYPE_SERIES) {
                    result = buildSeriesLegends(chartModel);
                } else if (colorType == ColorType.COLOR_TYPE_COMPARE_ENUM) {
                    result = buildEnumLegends(chartModel);
                }
            } else {
                if ((colorType == ColorType.COLOR_TYPE_SERIES || colorType == ColorType.COLOR_TYPE_DEFAULT) && chartModel.getSeriesFidArray().size() > 1) {
                    result = buildSeriesLegends(chartModel);
                } else if (colorType == ColorType.COLOR_TYPE_COMPARE_ENUM) {
                    result = buildEnumLegends(chartModel);
                }
            }
        }

        return result;
    }


    /**
     * One legend item per compare-enum color, carrying its color and name, each with a newly
     * created legend view; a null color list yields an empty list.
     */
    private ArrayList<LegendItem> buildEnumLegends(ChartModel chartModel) {
        ArrayList<LegendItem> legends = new ArrayList<>();
        ArrayList<EnumColorBean> enumColors = chartModel.getmCompareEnumColorList();
        if (enumColors != null) {
            for (EnumColorBean enumColor: enumColors) {
                legends.add(new LegendItem(Objects.requireNonNull(new MCLegendsView(context)), enumColor.getColor(), enumColor.getName()));
            }
        }
        return legends;
    }

    /**
     * Pairs each series name with the first color of the color array at the same index, or
     * Integer.MIN_VALUE when that array is empty; the color list must have at least as many arrays
     * as there are names.
     */
    private ArrayList<LegendItem> buildSeriesLegends(ChartModel chartModel) {
        ArrayList<LegendItem> legends = new ArrayList<>();
        ArrayList<ArrayList<Integer>> colors = chartModel.getChartColorArrays();
        ArrayList<String> seriesNames = chartModel.getSeriesNameArray();
        for (int i = 0; i < seriesNames.size(); i++) {
            ArrayList<Integer> colorArray = colors.get(i);
            Integer color = Integer.MIN_VALUE;
            if (colorArray.size() > 0) {
                color = colorArray.get(0);
            }
            String seriesName = seriesNames.get(i);
            legends.add(new LegendItem(Objects.requireNonNull(new MCLegendsView(context)), color, seriesName));
        }
        return legends;
    }

    /**
     * Logs the position, the title and how many milliseconds the row took to build.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChartModel chartModel = getChartModel(position);
        long start = System.currentTimeMillis();
        View result = createItemView(context, convertView, parent, position);
        Log.i(TAG, "VIEW_CONSUMPTION " + position + " item: " + chartModel.getChartTitle() + ", " + String.valueOf(System.currentTimeMillis() - start) + "ms");
        return result;
    }

    /**
     * Throws for a position outside the list, as ArrayList.get does.
     */
    public ChartModel getChartModel(int position) {
        return chartModels.get(position);
    }

    /**
     * Only calls the base class; buildChart calls it after starting a map data load.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
