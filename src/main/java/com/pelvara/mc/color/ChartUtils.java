/*
 * Static helpers for the chart screens. They resolve resources through the context stored by init,
 * turn number lists into chart entries, and add reference lines, warning lines and the Y-axis
 * range to chart data. They also pack and unpack the Bundle keys that identify a dashboard or a
 * chart. The chart loaders read those keys back and pass them to ProjectDataCache, so builders and
 * loaders must agree on key names and on the model source default of 2. The class also holds the
 * shared palettes of color resource ids and the aggregate label map.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ScatterChartModel;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColumnType;
import com.pelvara.mcchart.data.BarLineScatterCandleRadarData;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.utils.LimitLine;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartUtils {
    /**
     * Set only by init; getColor, getString and getStringArray go through resources and throw
     * NullPointerException if init has not run yet.
     */
    public static Context appContext;
    public static Resources resources;

    /**
     * Must run before any resource lookup; the context stays in a static field until init is
     * called again.
     */
    public static void init(Context context) {
        appContext = context;
        resources = appContext.getResources();
    }

    /**
     * Returns the resolved color value for a resource id, such as an entry of the palettes below,
     * which hold ids rather than colors.
     */
    public static int getColor(int id) {
        return resources.getColor(id);
    }

    public static String getString(int id) {
        return resources.getString(id);
    }

    public static String[] getStringArray(int id) {
        return resources.getStringArray(id);
    }

    /**
     * Builds one entry per index 0..length-1, pairing each value as a float with its position; a
     * length above values.size() throws IndexOutOfBoundsException, and NaN values are kept as they
     * are.
     */
    public static ArrayList<Entry> toEntries(ArrayList<Number> values, int length) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            float v = values.get(i).floatValue();
            entries.add(new Entry(v, i));
        }
        return entries;
    }

    /**
     * Like toEntries but NaN becomes 0: values [1, NaN, 3] give value 1 at position 0, 0 at
     * position 1 and 3 at position 2.
     */
    public static ArrayList<Entry> toEntriesNanAsZero(ArrayList<Number> values, int length) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            float v = values.get(i).floatValue();
            v = Float.isNaN(v) ? 0 : v;
            entries.add(new Entry(v, i));
        }
        return entries;
    }

    /**
     * Converts the whole list, with NaN replaced by 0.
     */
    public static ArrayList<Entry> toEntriesAll(ArrayList<Number> values) {
        return toEntriesNanAsZero(values, values.size());
    }

    /**
     * Keeps NaN values unchanged; length must not exceed values.size().
     */
    public static ArrayList<Entry> toRawEntries(ArrayList<Number> values, int length) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            float v = values.get(i).floatValue();
            entries.add(new Entry(v, i));
        }
        return entries;
    }

    /**
     * Converts the whole list with NaN values kept.
     */
    public static ArrayList<Entry> toRawEntriesAll(ArrayList<Number> values) {
        return toRawEntries(values, values.size());
    }

    /**
     * Adds warning lines first, then horizontal guide lines, then vertical guide lines for scatter
     * models only. For percent-stacked columns the horizontal and warning values are divided by
     * 100, so a guide at 25 is drawn at 0.25 on the fraction scale; vertical lines are never
     * scaled.
     */
    public static void applyLimitLines(ChartModel chartModel, BarLineScatterCandleRadarData data) {
        boolean isPercentageStack = ColumnType.getColumnType(chartModel.getChartTypeId())
                == ColumnType.COLUMN_TYPE_STACK_PERCENT;

        addWarningLines(chartModel, data, isPercentageStack);
        addGuideLines(chartModel, data, isPercentageStack);
        if (chartModel instanceof ScatterChartModel) {
            addVerticalGuideLines((ScatterChartModel) chartModel, data);
        }
    }

    private static void addGuideLines(ChartModel chartModel, BarLineScatterCandleRadarData data, boolean isPercentageStack) {
        double[] guideLineValues = chartModel.getGuideLineValues();
        String[] guideLineNames = chartModel.getGuideLineNames();
        if (null != guideLineValues) {
            for (int i = 0; i < guideLineValues.length; i++) {
                // The cast binds before the division, so this is float division: 25.0 becomes 0.25
                // rather than being truncated.
                float floatValue = isPercentageStack ? (float) guideLineValues[i] / 100 : (float) guideLineValues[i];
                // 0: 水平参考线
                LimitLine guideLine = new LimitLine(floatValue, guideLineNames[i], 0);
                guideLine.enableDashedLine();
                data.addLimitLine(guideLine);
            }
        }
    }

    private static void addVerticalGuideLines(ScatterChartModel chartModel, BarLineScatterCandleRadarData data) {
        double[] guideLineValues = chartModel.getVerticalGuideLineValues();
        String[] guideLineNames = chartModel.getVerticalGuideLineNames();
        if (null != guideLineValues) {
            for (int i = 0; i < guideLineValues.length; i++) {
                // Vertical values are used as given, with no percent scaling.
                float floatValue = (float) guideLineValues[i];
                // 1: 垂直参考线
                LimitLine guideLine = new LimitLine(floatValue, guideLineNames[i], 1);
                guideLine.enableDashedLine();
                data.addLimitLine(guideLine);
            }
        }
    }

    /**
     * Collects values only from beans whose warning switch is on, then draws each non-NaN value as
     * an unlabeled line without dashes; when the model has no warning list nothing is added.
     */
    private static void addWarningLines(ChartModel chartModel, BarLineScatterCandleRadarData data, boolean isPercentageStack) {
        ArrayList<Float> warningArray = new ArrayList<>();
        ArrayList<ChartWarningBean> warningBeanArray = chartModel.getWarningArray();
        if (warningBeanArray != null) {
            for (ChartWarningBean bean : warningBeanArray) {
                if (bean.getWarningSwitchStatus()) {
                    warningArray.addAll(bean.getWarnValueArray());
                }
            }
            // Each Float is unboxed here, so a null element in a bean's value list throws
            // NullPointerException.
            for (float warning : warningArray) {
                if (!Float.isNaN(warning)) {
                    // Percent-stacked data works in fractions, so a warning at 80 becomes 0.8.
                    if (isPercentageStack)
                        warning = warning / 100f;
                    // 2: 预警线
                    LimitLine warningLine = new LimitLine(warning, 2);
                    data.addLimitLine(warningLine);
                }
            }
        }
    }

    /**
     * When auto zoom is on, the fixed bounds are ignored. Otherwise each bound whose disabled flag
     * is false is enabled and set on the data; a disabled bound leaves the data's own setting
     * untouched.
     */
    public static void applyYAxisRange(ChartModel chartModel, BarLineScatterCandleRadarData data) {
        if (chartModel.isyAxisAutoZoom()) {
            data.setmYAutoZoom(true);
        } else {
            if (!chartModel.getYAxisMinDisabled()) {
                data.setYMinUDDisabled(false);

                data.setYMinUD(chartModel.getYAxisMin());
            }

            if (!chartModel.getYAxisMaxDisabled()) {
                data.setYMaxUDDisabled(false);

                data.setYMaxUD(chartModel.getYAxisMax());
            }
        }
    }

    /**
     * @return Bundle 用来传递对应的DashboardModel
     */
    public static Bundle buildDashboardBundle(DashboardModel dashboardModel, int index) {
        // The keys written here are read back by copyDashboardBundle and dashboardFromBundle,
        // which both check for dashboardIndex before reading anything else.
        Bundle bundle = new Bundle();
        bundle.putString("projectId", dashboardModel.getProjectId());
        bundle.putString("projectRuleId", dashboardModel.getProjectRuleId());
        bundle.putInt("dashboardIndex", index);
        bundle.putString("dashboardTitle", dashboardModel.getDashboardTitle());
        bundle.putInt("type", dashboardModel.getType());
        return bundle;
    }

    /**
     * Returns an empty bundle when the source has no dashboardIndex; otherwise copies the project
     * id, project rule id, index and type, and leaves out the title.
     */
    public static Bundle copyDashboardBundle(Bundle source) {
        Bundle dest = new Bundle();
        if (source.containsKey("dashboardIndex")) {
            dest.putString("projectId", source.getString("projectId"));
            dest.putString("projectRuleId", source.getString("projectRuleId"));
            dest.putInt("dashboardIndex", source.getInt("dashboardIndex"));
            dest.putInt("type", source.getInt("type"));
        }
        return dest;
    }

    /**
     * Returns null when the bundle has no dashboardIndex; otherwise looks the dashboard up by
     * project id, type and index.
     */
    public static DashboardModel dashboardFromBundle(Context context, Bundle bundle) {
        if (bundle.containsKey("dashboardIndex")) {
            return loadDashboardModel(context, bundle.getString("projectId"),
                    bundle.getInt("type"), bundle.getInt("dashboardIndex"));
        }
        return null;
    }

    public static DashboardModel loadDashboardModel(Context context, String projectId,
                                                    int type, int dashboardIndex) {
        ProjectDataCache projectDataCache = ProjectDataCache.getInstance(context);
        ArrayList<DashboardModel> dashboardModels = projectDataCache.getDashboards(projectId, type);
        // Throws IndexOutOfBoundsException when the index falls outside the cached list for that
        // project and type.
        return dashboardModels.get(dashboardIndex);
    }

    /**
     * @return Bundle 用来传递对应的ChartModel
     * @see ProjectDataCache#resolveChart(String, String, String, int, ChartType, int, String, int)
     */
    public static Bundle buildChartBundle(ChartModel chartModel) {
        // Uses model source 2, the same value the loaders assume when a bundle has no
        // chartModelSource.
        return buildChartBundleWithSource(chartModel, 2);
    }

    /**
     * Stores every key the chart loaders read, including the serialized chart type and the id
     * suffix that decides whether the GIS path is taken.
     */
    public static Bundle buildChartBundleWithSource(ChartModel chartModel, int modelSource) {
        Bundle bundle = new Bundle();
        bundle.putString("projectId", chartModel.getProjectId());
        bundle.putString("projectRuleId", chartModel.getProjectRuleId());
        bundle.putString("dashboardId", chartModel.getDashboardId());
        bundle.putString("dashboardRuleId", chartModel.getDashboardRuleId());
        bundle.putString("chartId", chartModel.getChartId());
        bundle.putString("chartRuleId", chartModel.getRuleId());
        bundle.putSerializable("chartType", chartModel.getChartType());
        bundle.putInt("drillLevel", chartModel.getDrillLevel());
        bundle.putString("chartIdSuffix", chartModel.getIdSuffix());
        bundle.putInt("type", chartModel.getType());
        bundle.putInt("chartModelSource", modelSource);
        return bundle;
    }
    public static void loadChartModelAsync(Context context, Bundle bundle, int pageSource, ChartCallback callback) {
        // Falls back to source 2 when the bundle has no chartModelSource key.
        int modelSource = bundle.containsKey("chartModelSource") ? bundle.getInt("chartModelSource")
                : 2;
        loadChartModelAsyncAt(context, bundle, modelSource, pageSource, callback);
    }

    public static void loadChartModelAsyncAt(Context context, Bundle bundle, int modelSource, int pageSource, ChartCallback callback) {
        // GIS map charts without the global-filter suffix are handed, together with the callback,
        // to the cache's loadChartForType. Every other chart is resolved on the calling thread,
        // and the callback, if not null, is invoked before this method returns.
        ChartType chartType = getChartType(bundle);
        // The empty default keeps the equals check below from throwing when the suffix key is
        // absent.
        String chartSuffix = bundle.getString("chartIdSuffix", "");
        if (chartType == ChartType.CHART_TYPE_GIS_MAP && !chartSuffix.equals("global_filtered_chart_model_suffix")) {
            String projectId = bundle.getString("projectId");
            String dashboardId = bundle.getString("dashboardId");
            String chartId = bundle.getString("chartId");
            String chartRulId = bundle.getString("chartRuleId");
            int type = bundle.getInt("type");
            ProjectDataCache.getInstance(context).loadChartForType(projectId, dashboardId, chartId, chartRulId, type, chartType, pageSource, chartSuffix, modelSource, callback);
        } else {
            ChartModel chartModel = loadChartModel(context, bundle, pageSource);
            if (callback != null) {
                callback.onChartLoaded(chartModel);
            }
        }
    }


    public static ChartModel loadChartModelByDrill(Context context, Bundle bundle) {
        // The bundle's drillLevel is passed on as the page source.
        int pageSource = bundle.getInt("drillLevel");
        return loadChartModel(context, bundle, pageSource);
    }

    public static ChartModel loadChartModel(Context context, Bundle bundle, int pageSource) {
        int modelSource = bundle.containsKey("chartModelSource") ?
                bundle.getInt("chartModelSource")
                : 2;
        return loadChartModelFromSource(context, bundle, modelSource, pageSource);
    }

    /**
     * Unlike the async path, a missing suffix stays null here and is passed to resolveChart as it
     * is.
     */
    public static ChartModel loadChartModelFromSource(Context context, Bundle bundle, int modelSource, int pageSource) {
        String projectId = bundle.getString("projectId");
        String dashboardId = bundle.getString("dashboardId");
        String chartId = bundle.getString("chartId");
        String chartRulId = bundle.getString("chartRuleId");
        ChartType chartType = getChartType(bundle);
        String chartSuffix = bundle.getString("chartIdSuffix");
        int type = bundle.getInt("type");

        ProjectDataCache projectDataCache = ProjectDataCache.getInstance(context);
        return projectDataCache.resolveChart(projectId, dashboardId, chartId, type,
                chartType, pageSource, chartSuffix, modelSource);
    }

    public static ChartType getChartType(Bundle bundle) {
        // Returns null when the key is absent; a value of another type throws ClassCastException.
        return (ChartType) bundle.getSerializable("chartType");
    }

    /**
     * Uses the same default of 2 as the loaders, so callers see the source the loaders would use.
     */
    public static int getModelSource(Bundle bundle) {
        int modelSource = bundle.containsKey("chartModelSource") ?
                bundle.getInt("chartModelSource")
                : 2;
        return modelSource;
    }

    /**
     * The palettes hold resource ids, not colors, so resolve them with getColor. Most have 12
     * entries, so an index above 11 throws unless the caller wraps it, for example with index %
     * length.
     */
    public static int[] linechartColors = {
            R.color.bdp_linechart_color_1,
            R.color.bdp_linechart_color_2,
            R.color.bdp_linechart_color_3,
            R.color.bdp_linechart_color_4,
            R.color.bdp_linechart_color_5,
            R.color.bdp_linechart_color_6,
            R.color.bdp_linechart_color_7,
            R.color.bdp_linechart_color_8,
            R.color.bdp_linechart_color_9,
            R.color.bdp_linechart_color_10,
            R.color.bdp_linechart_color_11,
            R.color.bdp_linechart_color_12
    };

    public static int[] barchartColors = {
            R.color.bdp_barchart_color_1,
            R.color.bdp_barchart_color_2,
            R.color.bdp_barchart_color_3,
            R.color.bdp_barchart_color_4,
            R.color.bdp_barchart_color_5,
            R.color.bdp_barchart_color_6,
            R.color.bdp_barchart_color_7,
            R.color.bdp_barchart_color_8,
            R.color.bdp_barchart_color_9,
            R.color.bdp_barchart_color_10,
            R.color.bdp_barchart_color_11,
            R.color.bdp_barchart_color_12
    };

    public static int[] columnchartColors = {
            R.color.bdp_columnchart_color_1,
            R.color.bdp_columnchart_color_2,
            R.color.bdp_columnchart_color_3,
            R.color.bdp_columnchart_color_4,
            R.color.bdp_columnchart_color_5,
            R.color.bdp_columnchart_color_6,
            R.color.bdp_columnchart_color_7,
            R.color.bdp_columnchart_color_8,
            R.color.bdp_columnchart_color_9,
            R.color.bdp_columnchart_color_10,
            R.color.bdp_columnchart_color_11,
            R.color.bdp_columnchart_color_12
    };

    /**
     * Holds only two ids, so the valid indexes are 0 and 1.
     */
    public static int[] waterfallColors = {
            R.color.bdp_waterfallchart_color_0,
            R.color.bdp_waterfallchart_color_1
    };

    public static int[] pieColors = {
            R.color.bdp_piechart_color_1,
            R.color.bdp_piechart_color_2,
            R.color.bdp_piechart_color_3,
            R.color.bdp_piechart_color_4,
            R.color.bdp_piechart_color_5,
            R.color.bdp_piechart_color_6,
            R.color.bdp_piechart_color_7,
            R.color.bdp_piechart_color_8,
            R.color.bdp_piechart_color_9,
            R.color.bdp_piechart_color_10,
            R.color.bdp_piechart_color_11,
            R.color.bdp_piechart_color_12
    };

    public static int[] sunburstColors = {
            R.color.bdp_sunburstChart_color_1,
            R.color.bdp_sunburstChart_color_2,
            R.color.bdp_sunburstChart_color_3,
            R.color.bdp_sunburstChart_color_4,
            R.color.bdp_sunburstChart_color_5,
            R.color.bdp_sunburstChart_color_6,
            R.color.bdp_sunburstChart_color_7,
            R.color.bdp_sunburstChart_color_8,
            R.color.bdp_sunburstChart_color_9,
            R.color.bdp_sunburstChart_color_10,
            R.color.bdp_sunburstChart_color_11,
            R.color.bdp_sunburstChart_color_12
    };

    public static int[] treemapColors = {
            R.color.bdp_treemapChart_color_1,
            R.color.bdp_treemapChart_color_2,
            R.color.bdp_treemapChart_color_3,
            R.color.bdp_treemapChart_color_4,
            R.color.bdp_treemapChart_color_5,
            R.color.bdp_treemapChart_color_6,
            R.color.bdp_treemapChart_color_7,
            R.color.bdp_treemapChart_color_8,
            R.color.bdp_treemapChart_color_9,
            R.color.bdp_treemapChart_color_10,
            R.color.bdp_treemapChart_color_11,
            R.color.bdp_treemapChart_color_12
    };

    /**
     * Holds three ids, so the valid indexes are 0 to 2.
     */
    public static int[] gaugeColors = {
            R.color.bdp_gaugechart_color_1,
            R.color.bdp_gaugechart_color_2,
            R.color.bdp_gaugechart_color_3
    };

    /**
     * Holds five ids, so the valid indexes are 0 to 4.
     */
    public static int[] mapColors = {
            R.color.bdp_mapchart_color_0,
            R.color.bdp_mapchart_color_1,
            R.color.bdp_mapchart_color_2,
            R.color.bdp_mapchart_color_3,
            R.color.bdp_mapchart_color_4
    };

    public static int[] mapBubbleColors = {
            R.color.bdp_mapchart_color_bubble_0,
            R.color.bdp_mapchart_color_bubble_1
    };

    public static int[] scatterColors = {
            R.color.bdp_scatterchart_color_0,
            R.color.bdp_scatterchart_color_1
    };

    /**
     * The radar and funnel palettes are numbered from 0 but still hold 12 ids each.
     */
    public static int[] radarColors = {
            R.color.bdp_radarchart_color_0,
            R.color.bdp_radarchart_color_1,
            R.color.bdp_radarchart_color_2,
            R.color.bdp_radarchart_color_3,
            R.color.bdp_radarchart_color_4,
            R.color.bdp_radarchart_color_5,
            R.color.bdp_radarchart_color_6,
            R.color.bdp_radarchart_color_7,
            R.color.bdp_radarchart_color_8,
            R.color.bdp_radarchart_color_9,
            R.color.bdp_radarchart_color_10,
            R.color.bdp_radarchart_color_11
    };

    public static int[] funnelColors = {
            R.color.bdp_funnelchart_color_0,
            R.color.bdp_funnelchart_color_1,
            R.color.bdp_funnelchart_color_2,
            R.color.bdp_funnelchart_color_3,
            R.color.bdp_funnelchart_color_4,
            R.color.bdp_funnelchart_color_5,
            R.color.bdp_funnelchart_color_6,
            R.color.bdp_funnelchart_color_7,
            R.color.bdp_funnelchart_color_8,
            R.color.bdp_funnelchart_color_9,
            R.color.bdp_funnelchart_color_10,
            R.color.bdp_funnelchart_color_11
    };

    public static int[] areaColors = {
            R.color.bdp_areachart_color_1,
            R.color.bdp_areachart_color_2,
            R.color.bdp_areachart_color_3,
            R.color.bdp_areachart_color_4,
            R.color.bdp_areachart_color_5,
            R.color.bdp_areachart_color_6,
            R.color.bdp_areachart_color_7,
            R.color.bdp_areachart_color_8,
            R.color.bdp_areachart_color_9,
            R.color.bdp_areachart_color_10,
            R.color.bdp_areachart_color_11,
            R.color.bdp_areachart_color_12
    };

    public static int[] defaultColors = {
            R.color.bdp_default_color_1,
            R.color.bdp_default_color_2,
            R.color.bdp_default_color_3,
            R.color.bdp_default_color_4,
            R.color.bdp_default_color_5,
            R.color.bdp_default_color_6,
            R.color.bdp_default_color_7,
            R.color.bdp_default_color_8,
            R.color.bdp_default_color_9,
            R.color.bdp_default_color_10,
            R.color.bdp_default_color_11,
            R.color.bdp_default_color_12
    };

    /**
     * Parsed once at class load; the six-digit form gives a fully opaque color.
     */
    public static int warningColor = Color.parseColor("#D24141");

    /**
     * The eight-digit form is AARRGGBB: black with alpha 0x26, which is 38/255, about 15% opacity.
     */
    public static int maskColor = Color.parseColor("#26000000");

    /**
     * One shared, mutable map, so a put through this field changes the labels seen by every
     * caller.
     */
    public static HashMap<String, String> aggregateLabels = new AggregateLabelMap();
}
