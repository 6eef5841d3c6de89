/*
 * Maps chart type codes to enum constants, and each constant to the model, fragment and view
 * classes that render it. It then builds those objects by reflection. Callers first resolve a
 * string with getChartTypeByStr, then ask for a model, fragment or inflated view for the resulting
 * type. Each lookup falls back to the table variant when a type has no entry or reflection fails.
 * The bind methods fill a fresh key-to-value map of theme colours from ThemeManager and hand it to
 * a chart view, and bindResource picks the right one by the view's runtime class. All mapping
 * state lives in four static maps filled once when the enum class is initialised.
 */
package com.pelvara.mc.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.skin.core.manager.loader.ThemeManager;

import com.baidu.mapapi.map.TextureMapView;
import com.pelvara.mc.chart.ChartFragment;
import com.pelvara.mc.chart.McWebView;
import com.pelvara.mc.chart.TableFragment;
import com.pelvara.mc.chart.AreaChartFragment;
import com.pelvara.mc.chart.BarChartFragment;
import com.pelvara.mc.chart.CompareBarChartFragment;
import com.pelvara.mc.chart.FunnelChartFragment;
import com.pelvara.mc.chart.GISMapChartFragment;
import com.pelvara.mc.chart.GaugeChartFragment;
import com.pelvara.mc.chart.HorizonBarChartFragment;
import com.pelvara.mc.chart.KpiCardChartFragment;
import com.pelvara.mc.chart.LineChartFragment;
import com.pelvara.mc.chart.MapChartFragment;
import com.pelvara.mc.chart.MixedChartFragment;
import com.pelvara.mc.chart.PieChartFragment;
import com.pelvara.mc.chart.RadarChartFragment;
import com.pelvara.mc.chart.ScatterChartFragment;
import com.pelvara.mc.chart.SunburstChartFragment;
import com.pelvara.mc.chart.TreeMapChartFragment;
import com.pelvara.mc.chart.WaterFallChartFragment;
import com.pelvara.mc.chart.WordCloudChartFragment;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.report.MarginSide;
import com.pelvara.mc.report.ViewUtils;
import com.pelvara.mc.model.AreaChartModel;
import com.pelvara.mc.model.ChartBaseModel;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.ColumnChartModel;
import com.pelvara.mc.model.CompareBarChartModel;
import com.pelvara.mc.model.FunnelChartModel;
import com.pelvara.mc.model.GISMapChartModel;
import com.pelvara.mc.model.GaugeChartModel;
import com.pelvara.mc.model.KPICardChartModel;
import com.pelvara.mc.model.LineChartModel;
import com.pelvara.mc.model.MapChartModel;
import com.pelvara.mc.model.MixedChartModel;
import com.pelvara.mc.model.PieChartModel;
import com.pelvara.mc.model.RadarChartModel;
import com.pelvara.mc.model.ScatterChartModel;
import com.pelvara.mc.model.SunburstChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.TextBoxModel;
import com.pelvara.mc.model.TreeMapChartModel;
import com.pelvara.mc.model.WaterFallChartModel;
import com.pelvara.mc.model.WordCloudChartModel;
import com.pelvara.mcchart.charts.AreaChart;
import com.pelvara.mcchart.charts.BarChart;
import com.pelvara.mcchart.charts.BubbleMapChart;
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
import com.pelvara.mcchart.utils.ColorThemeType;
import com.pelvara.me.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 支持的图表类型在此添加
 */
public enum ChartType {
    /**
     * CHART_TYPE_ERROR and CHART_TYPE_BASE appear in none of the four maps below, so every lookup
     * resolves them to the table model, fragment and layout; only getChartModelClassByType handles
     * them separately.
     */
    CHART_TYPE_ERROR, CHART_TYPE_BASE,
    CHART_TYPE_TEXTBOX, CHART_TYPE_TABLE,

    CHART_TYPE_LINE, CHART_TYPE_COLUMN,
    CHART_TYPE_BAR, CHART_TYPE_COMPARE_BAR,
    CHART_TYPE_WATER_FALL,

    CHART_TYPE_SCATTER,

    CHART_TYPE_MIXED, CHART_TYPE_PIE,

    CHART_TYPE_RADAR, CHART_TYPE_GAUGE,

    /**
     * The three map types share one model and one fragment but each has its own view class, and
     * all three get the zero left margin in getChartViewByType.
     */
    CHART_TYPE_BUBBLE_MAP, CHART_TYPE_HEAT_MAP, CHART_TYPE_LABEL_MAP,

    CHART_TYPE_KPI_CARD,

    /**
     * Both funnels share model and fragment, and only the view differs between vertical and
     * horizontal; only the vertical one has a code string.
     */
    CHART_TYPE_FUNNEL, CHART_TYPE_FUNNEL_HORIZONTAL,

    CHART_TYPE_WORD_CLOUD, CHART_TYPE_GIS_MAP, CHART_TYPE_AREA,

    CHART_TYPE_SUNBURST, CHART_TYPE_TREE_MAP;

    //图表类型
    private final static HashMap<String, ChartType> CHART_TYPE_HASH_MAP = new HashMap<String, ChartType>() {
        {
            // Each type is registered under both its code string and its own constant name, so
            // getChartTypeByStr accepts either form. The initialiser can reference the constants
            // because an enum's static fields are set up only after all its constants exist.
            put("C101", CHART_TYPE_TEXTBOX);
            put(CHART_TYPE_TEXTBOX.name(), CHART_TYPE_TEXTBOX);

            put("C200", CHART_TYPE_TABLE);
            put(CHART_TYPE_TABLE.name(), CHART_TYPE_TABLE);

            put("C220", CHART_TYPE_LINE);
            put(CHART_TYPE_LINE.name(), CHART_TYPE_LINE);

            put("C230", CHART_TYPE_PIE);
            put(CHART_TYPE_PIE.name(), CHART_TYPE_PIE);

            //提供3个子类型
            put("C210", CHART_TYPE_COLUMN);
            // C210, C211 and C212 all collapse to the same constant, so this lookup does not keep
            // the subtype code; the same holds for the bar codes C240 to C242 and the area codes
            // C350 to C352.
            put("C211", CHART_TYPE_COLUMN);
            put("C212", CHART_TYPE_COLUMN);
            put(CHART_TYPE_COLUMN.name(), CHART_TYPE_COLUMN);

            //提供3个子类型
            put("C240", CHART_TYPE_BAR);
            put("C241", CHART_TYPE_BAR);
            put("C242", CHART_TYPE_BAR);
            put(CHART_TYPE_BAR.name(), CHART_TYPE_BAR);

            // C243 is a separate type, not a fourth bar subtype: it has its own model, fragment
            // and view.
            put("C243", CHART_TYPE_COMPARE_BAR);
            put(CHART_TYPE_COMPARE_BAR.name(), CHART_TYPE_COMPARE_BAR);

            put("C250", CHART_TYPE_MIXED);
            put(CHART_TYPE_MIXED.name(), CHART_TYPE_MIXED);

            put("C261", CHART_TYPE_GAUGE);
            put(CHART_TYPE_GAUGE.name(), CHART_TYPE_GAUGE);

            put("C271", CHART_TYPE_HEAT_MAP);
            put(CHART_TYPE_HEAT_MAP.name(), CHART_TYPE_HEAT_MAP);

            put("C272", CHART_TYPE_BUBBLE_MAP);
            put(CHART_TYPE_BUBBLE_MAP.name(), CHART_TYPE_BUBBLE_MAP);

            put("C273", CHART_TYPE_LABEL_MAP);
            put(CHART_TYPE_LABEL_MAP.name(), CHART_TYPE_LABEL_MAP);

            put("C280", CHART_TYPE_SCATTER);
            put(CHART_TYPE_SCATTER.name(), CHART_TYPE_SCATTER);

            put("C290", CHART_TYPE_RADAR);
            put(CHART_TYPE_RADAR.name(), CHART_TYPE_RADAR);

            put("C310", CHART_TYPE_KPI_CARD);
            put(CHART_TYPE_KPI_CARD.name(), CHART_TYPE_KPI_CARD);

            put("C320", CHART_TYPE_WATER_FALL);
            put(CHART_TYPE_WATER_FALL.name(), CHART_TYPE_WATER_FALL);

            put("C330", CHART_TYPE_FUNNEL);
            put(CHART_TYPE_FUNNEL.name(), CHART_TYPE_FUNNEL);

            // No code string maps to the horizontal funnel, so it can only be reached by its
            // constant name.
            put(CHART_TYPE_FUNNEL_HORIZONTAL.name(), CHART_TYPE_FUNNEL_HORIZONTAL);

            put("C340", CHART_TYPE_WORD_CLOUD);
            put(CHART_TYPE_WORD_CLOUD.name(), CHART_TYPE_WORD_CLOUD);

            // 面积图提供三种类型
            put("C350", CHART_TYPE_AREA);
            put("C351", CHART_TYPE_AREA);
            put("C352", CHART_TYPE_AREA);
            put(CHART_TYPE_AREA.name(), CHART_TYPE_AREA);

            put("C360", CHART_TYPE_SUNBURST);
            put(CHART_TYPE_SUNBURST.name(), CHART_TYPE_SUNBURST);

            put("C370", CHART_TYPE_TREE_MAP);
            put(CHART_TYPE_TREE_MAP.name(), CHART_TYPE_TREE_MAP);

            put("C400", CHART_TYPE_GIS_MAP);
            put(CHART_TYPE_GIS_MAP.name(), CHART_TYPE_GIS_MAP);
        }
    };
    //每种图表类型对应的Model
    private final static HashMap<ChartType, String> CHART_MODEL_HASH_MAP = new HashMap<ChartType, String>() {
        {
            // Values are class names, which getChartModelByType instantiates with a no-argument
            // constructor. A class listed here without a public no-argument constructor makes the
            // lookup fall back to TableChartModel.
            put(CHART_TYPE_TEXTBOX, TextBoxModel.class.getName());

            put(CHART_TYPE_TABLE, TableChartModel.class.getName());

            put(CHART_TYPE_LINE, LineChartModel.class.getName());

            put(CHART_TYPE_PIE, PieChartModel.class.getName());

            put(CHART_TYPE_COLUMN, ColumnChartModel.class.getName());

            // Column and bar types share ColumnChartModel and differ only in fragment and view.
            put(CHART_TYPE_BAR, ColumnChartModel.class.getName());

            put(CHART_TYPE_COMPARE_BAR, CompareBarChartModel.class.getName());

            put(CHART_TYPE_MIXED, MixedChartModel.class.getName());

            put(CHART_TYPE_GAUGE, GaugeChartModel.class.getName());

            put(CHART_TYPE_HEAT_MAP, MapChartModel.class.getName());

            put(CHART_TYPE_BUBBLE_MAP, MapChartModel.class.getName());

            put(CHART_TYPE_LABEL_MAP, MapChartModel.class.getName());

            put(CHART_TYPE_SCATTER, ScatterChartModel.class.getName());

            put(CHART_TYPE_RADAR, RadarChartModel.class.getName());

            put(CHART_TYPE_KPI_CARD, KPICardChartModel.class.getName());

            put(CHART_TYPE_WATER_FALL, WaterFallChartModel.class.getName());

            put(CHART_TYPE_FUNNEL, FunnelChartModel.class.getName());

            put(CHART_TYPE_FUNNEL_HORIZONTAL, FunnelChartModel.class.getName());

            put(CHART_TYPE_WORD_CLOUD, WordCloudChartModel.class.getName());

            put(CHART_TYPE_AREA, AreaChartModel.class.getName());

            put(CHART_TYPE_GIS_MAP, GISMapChartModel.class.getName());

            put(CHART_TYPE_SUNBURST, SunburstChartModel.class.getName());

            put(CHART_TYPE_TREE_MAP, TreeMapChartModel.class.getName());
        }
    };

    //每种图表类型的fragment
    private final static HashMap<ChartType, String> CHART_FRAGMENT_HASH_MAP = new HashMap<ChartType, String>() {
        {
            // TEXTBOX has no fragment entry, so it gets TableFragment, as do ERROR, BASE and
            // null.
            put(CHART_TYPE_TABLE, TableFragment.class.getName());
            put(CHART_TYPE_LINE, LineChartFragment.class.getName());
            put(CHART_TYPE_PIE, PieChartFragment.class.getName());
            // COLUMN maps to BarChartFragment and BAR to HorizonBarChartFragment, matching the
            // view map below, where COLUMN gets BarChart and BAR gets HorizonBarChart.
            put(CHART_TYPE_COLUMN, BarChartFragment.class.getName());
            put(CHART_TYPE_BAR, HorizonBarChartFragment.class.getName());
            put(CHART_TYPE_COMPARE_BAR, CompareBarChartFragment.class.getName());
            put(CHART_TYPE_MIXED, MixedChartFragment.class.getName());
            put(CHART_TYPE_GAUGE, GaugeChartFragment.class.getName());
            put(CHART_TYPE_HEAT_MAP, MapChartFragment.class.getName());
            put(CHART_TYPE_BUBBLE_MAP, MapChartFragment.class.getName());
            put(CHART_TYPE_LABEL_MAP, MapChartFragment.class.getName());
            put(CHART_TYPE_SCATTER, ScatterChartFragment.class.getName());
            put(CHART_TYPE_RADAR, RadarChartFragment.class.getName());
            put(CHART_TYPE_KPI_CARD, KpiCardChartFragment.class.getName());
            put(CHART_TYPE_WATER_FALL, WaterFallChartFragment.class.getName());
            put(CHART_TYPE_FUNNEL, FunnelChartFragment.class.getName());
            put(CHART_TYPE_FUNNEL_HORIZONTAL, FunnelChartFragment.class.getName());
            put(CHART_TYPE_WORD_CLOUD, WordCloudChartFragment.class.getName());
            put(CHART_TYPE_AREA, AreaChartFragment.class.getName());
            put(CHART_TYPE_GIS_MAP, GISMapChartFragment.class.getName());
            put(CHART_TYPE_SUNBURST, SunburstChartFragment.class.getName());
            put(CHART_TYPE_TREE_MAP, TreeMapChartFragment.class.getName());
        }
    };


    //view
    private final static HashMap<ChartType, String> CHART_VIEW_HASH_MAP = new HashMap<ChartType, String>() {
        {
            // TABLE, TEXTBOX, ERROR and BASE have no entry, so getChartViewByType creates no chart
            // view for them and returns only the inflated layout.
            put(CHART_TYPE_LINE, LineChart.class.getName());
            put(CHART_TYPE_PIE, PieChart.class.getName());
            put(CHART_TYPE_COLUMN, BarChart.class.getName());
            put(CHART_TYPE_BAR, HorizonBarChart.class.getName());
            put(CHART_TYPE_COMPARE_BAR, CompareBarChart.class.getName());
            put(CHART_TYPE_MIXED, MixedChart.class.getName());
            put(CHART_TYPE_GAUGE, GaugeChart.class.getName());
            put(CHART_TYPE_HEAT_MAP, HeatMapChart.class.getName());
            put(CHART_TYPE_BUBBLE_MAP, BubbleMapChart.class.getName());
            put(CHART_TYPE_LABEL_MAP, LabelMapChart.class.getName());
            put(CHART_TYPE_SCATTER, ScatterChart.class.getName());
            put(CHART_TYPE_RADAR, RadarChart.class.getName());
            put(CHART_TYPE_KPI_CARD, KPICardChart.class.getName());
            put(CHART_TYPE_WATER_FALL, WaterFallChart.class.getName());
            put(CHART_TYPE_FUNNEL, VerticalFunnelChart.class.getName());
            put(CHART_TYPE_FUNNEL_HORIZONTAL, HorizontalFunnelChart.class.getName());
            // Word cloud and GIS map use McWebView and TextureMapView instead of chart classes,
            // but both go through the same reflective (Context) constructor path.
            put(CHART_TYPE_WORD_CLOUD, McWebView.class.getName());
            put(CHART_TYPE_GIS_MAP, TextureMapView.class.getName());
            put(CHART_TYPE_AREA, AreaChart.class.getName());
            put(CHART_TYPE_SUNBURST, SunburstChart.class.getName());
            put(CHART_TYPE_TREE_MAP, TreeMapChart.class.getName());
        }
    };

    /**
     * str 转换为enum
     */
    public static ChartType getChartTypeByStr(String str) {
        // HashMap.get accepts a null key and returns null for it, so a null string needs no
        // separate check.
        ChartType chartType = CHART_TYPE_HASH_MAP.get(str);
        // Never returns null. For example, "C211" gives CHART_TYPE_COLUMN, while "C999" gives
        // CHART_TYPE_TABLE. "CHART_TYPE_ERROR" also gives CHART_TYPE_TABLE, because ERROR is not a
        // key.
        return (null == chartType) ? CHART_TYPE_TABLE : chartType;
    }

    public static ChartModel getChartModelByType(ChartType chartType) {
        ChartModel chartModel;
        // A null type, ERROR and BASE have no entry here, so they take the TableChartModel branch;
        // the result is never null.
        String className = CHART_MODEL_HASH_MAP.get(chartType);
        if (null == className) {
            chartModel = new TableChartModel();
        } else {
            try {
                // Any exception on this line is caught below, including a missing class, a failed
                // constructor or a class that is not a ChartModel. Each call returns a new model
                // instance.
                chartModel = (ChartModel) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                chartModel = new TableChartModel();
            }
        }
        return chartModel;
    }

    public static Class getChartModelClassByType(ChartType chartType) {
        // ERROR and BASE are tested first because the model map has no entry for them, and the
        // general path would report TableChartModel; here they get ChartBaseModel instead.
        if (CHART_TYPE_BASE == chartType || CHART_TYPE_ERROR == chartType) {
            return new ChartBaseModel().getClass();
        } else {
            // Builds a model instance only to read its class, so each call costs one reflective
            // construction. A null type yields TableChartModel's class.
            return getChartModelByType(chartType).getClass();
        }
    }

    /**
     * Same fallback rules as getChartModelByType: unknown types and reflection failures give
     * TableFragment, never null.
     */
    public static ChartFragment getChartFragmentByType(ChartType chartType) {
        String className = CHART_FRAGMENT_HASH_MAP.get(chartType);
        ChartFragment chartFragment;
        if (null == className) {
            chartFragment = new TableFragment();
        } else {
            try {
                // Needs a public no-argument constructor on the fragment class; each call returns
                // a fresh fragment, so callers own the instance they receive.
                chartFragment = (ChartFragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                chartFragment = new TableFragment();
            }
        }

        return chartFragment;
    }

    public static View getChartViewByType(ChartType chartType, boolean isPortrait, LayoutInflater inflater, Context context) {
        View view = null;
        // Picks one of four layouts: table or non-table body, in a portrait or landscape variant.
        // Every type except TABLE uses the non-table body, TEXTBOX included, even though TEXTBOX
        // adds no chart view to it.
        if (isPortrait) {
            if (chartType == CHART_TYPE_TABLE) {
                view = inflater.inflate(R.layout.fragment_table_chart_body, null);
            } else {
                view = inflater.inflate(R.layout.fragment_chart_body, null);
            }
        } else {
            if (chartType == CHART_TYPE_TABLE) {
                view = inflater.inflate(R.layout.fragment_table_chart_body_land, null);
            } else {
                view = inflater.inflate(R.layout.fragment_chart_body_land, null);
            }
        }
        View chartView = null;

        // A null type or one without a view entry skips reflection, leaving chartView null, so the
        // container lookup and margin step below never run for TABLE.
        String className = CHART_VIEW_HASH_MAP.get(chartType);

        if (null != className) {
            try {
                // Uses the public (Context) constructor, so each view class in
                // CHART_VIEW_HASH_MAP must have one. A class without it throws and ends in the
                // catch below.
                Constructor c = Class.forName(className).getConstructor(Context.class);
                chartView = (View) c.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the layout chosen above is replaced by the portrait table body
                // whatever the orientation, and chartView stays null, so nothing is added to it.
                view = inflater.inflate(R.layout.fragment_table_chart_body, null);
            }
        }

        // Only the non-table layouts need an element with id chart_container, because this branch
        // runs only for types in the view map, and TABLE is not among them.
        if (null != chartView) {
            ViewGroup container = (ViewGroup) view.findViewById(R.id.chart_container);
            // True only for HEAT_MAP, BUBBLE_MAP, LABEL_MAP and GIS_MAP; every other chart keeps
            // whatever left margin its layout declares.
            boolean hasMargin = (CHART_TYPE_HEAT_MAP == chartType) || (CHART_TYPE_BUBBLE_MAP == chartType || CHART_TYPE_LABEL_MAP == chartType || CHART_TYPE_GIS_MAP == chartType);
            if (hasMargin) {
                // 地图类图表：父容器左边距设为0
                ViewUtils.setMargin((ViewGroup) container.getParent(), MarginSide.LEFT, 0);
            }
            // Giving every created view the same id R.id.chart lets code holding the returned
            // layout find the chart without knowing its class.
            chartView.setId(R.id.chart);
            // MATCH_PARENT in both directions makes the chart fill the container, whose size then
            // comes entirely from the inflated layout.
            chartView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(chartView);
        }

        // Runs on every path, including the reflection fallback, so all four body layouts must
        // contain snap_chart_watermark_view.
        setWaterMark(context, view);

        return view;
    }

    private static void setWaterMark(Context context, View view){
        // Reads the flag from the current user on each call. GONE rather than INVISIBLE means a
        // hidden watermark takes no layout space.
        if (UserSession.getInstance(context).getUserModel().needWaterMark()){
            view.findViewById(R.id.snap_chart_watermark_view).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.snap_chart_watermark_view).setVisibility(View.GONE);
        }
    }

    public int getMixedSubChartType() {
        // Returns 0 for CHART_TYPE_LINE, 1 for CHART_TYPE_COLUMN and -1 for every other constant,
        // including CHART_TYPE_BAR, so callers can treat -1 as "not a mixed sub-chart".
        return this == CHART_TYPE_LINE ? 0 : (this == CHART_TYPE_COLUMN ? 1 : -1);
    }

    /*
    kpi
     */
    public static void bindKPIResources(KPICardChart kpiCardChart, boolean isTrendChart, int orientation) {
        // Colours are read from the active skin at call time and stored as values, so the card
        // must be bound again to pick up a later skin switch.
        ThemeManager colorManager = ThemeManager.getInstance();

        // 设置资源，这些资源是用在kpi卡片的实例中
        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        // All three keys take the same kpi_value_color, so the value, its unit and the trend value
        // are drawn in one colour.
        resourcesUsedOnChart.put("KPI_CHART_VALUE", colorManager.getColor(R.color.kpi_value_color));
        resourcesUsedOnChart.put("KPI_CHART_VALUE_UNIT", colorManager.getColor(R.color.kpi_value_color));
        resourcesUsedOnChart.put("KPI_SNAP_CHART_TREND_VALUE", colorManager.getColor(R.color.kpi_value_color));
        kpiCardChart.setResourcesUsedOnChart(resourcesUsedOnChart);

        // Text colour for the no-data label and the card name goes through ViewSkinUtils on the
        // card's own child views, not through the resource map.
        ViewSkinUtils.applyTextColor(kpiCardChart.findViewById(R.id.tvNoData), R.color.kpi_no_data_color);
        ViewSkinUtils.applyTextColor(kpiCardChart.findViewById(R.id.KPIChart_name), R.color.kpi_name_color);

        // The trend name label is coloured only for trend cards.
        if (isTrendChart) {
            ViewSkinUtils.applyTextColor(kpiCardChart.findViewById(R.id.kpi_trend_name), R.color.kpi_name_color);

        }
    }

    /*
       根据图表类型绑定资源
     */
    public static void bindResource(View view, boolean isSnapChart, boolean isDashboard) {
        // The first matching instanceof branch wins, so a view that is an instance of several
        // listed classes only gets the first binding, and a view matching none is left unchanged.
        // Only the grid-based, mixed and sunburst bindings use the snapshot and dashboard flags,
        // and the cast to MixedChart selects the MixedChart overload of bindGridBaseChartResource
        // at compile time.
        if (view instanceof MapChart) {
            //mapChart
            ChartType.bindMapResource((MapChart) view);
        } else if (view instanceof GridBasedChart) {
            //gridBasedChart
            ChartType.bindGridBaseChartResource((GridBasedChart) view, isSnapChart, isDashboard);
        } else if (view instanceof MixedChart) {
            //mixedChart
            ChartType.bindGridBaseChartResource((MixedChart) view, isSnapChart, isDashboard);
        } else if (view instanceof GaugeChart) {
            //gaugeChart
            ChartType.bindGaugeResource((GaugeChart) view);
        } else if (view instanceof PieChart) {
            //pieChart
            ChartType.bindPieResource((PieChart) view);
        } else if (view instanceof RadarChart) {
            //radarChart
            ChartType.bindRadarResource((RadarChart) view);
        } else if (view instanceof TextBoxChart) {
            //textBoxChart
            ChartType.bindTextBoxResource((TextBoxChart) view);
        } else if (view instanceof SunburstChart) {
            // sunburstChart
            ChartType.bindSunburstResource((SunburstChart) view, isSnapChart, isDashboard);
        }
    }

    /*
       gaugeChart
     */
    public static void bindGaugeResource(GaugeChart gaugeChart) {
        // Each call builds a new map and passes it to the chart, so the colours are the ones of
        // the skin active at that moment.
        ThemeManager colorManager = ThemeManager.getInstance();
        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();

        //刻度值颜色
        resourcesUsedOnChart.put("GAUGE_TARGET_VALUE_TEXT_COLOR", colorManager.getColor(R.color.chart_gauge_target_value_text_color));
        //内部背景色
        resourcesUsedOnChart.put("GAUGE_INNER_BACKGROUND_CIRCLE_COLOR", colorManager.getColor(R.color.chart_gauge_inner_circle_background_color));
        //外部背景色
        resourcesUsedOnChart.put("GAUGE_OUTER_BACKGROUND_CIRCLE_COLOR", colorManager.getColor(R.color.chart_gauge_outer_circle_background_color));
        //刻度间隔线的颜色
        resourcesUsedOnChart.put("GAUGE_GUIDE_LINE_COLOR", colorManager.getColor(R.color.chart_gauge_guide_line_color));
        //警戒线的颜色
        resourcesUsedOnChart.put("GAUGE_WARNING_LINE_COLOR", colorManager.getColor(R.color.chart_gauge_warning_line_color));

        // 设置资源，这些资源是用在图表的实例中
        gaugeChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }

    /*
    pieChart
     */
    public static void bindPieResource(PieChart pieChart) {
        // Both colours style the donut variant: one for the inner circle's fill and one for its
        // centre text.
        ThemeManager colorManager = ThemeManager.getInstance();
        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();

        //donut Background Color
        resourcesUsedOnChart.put("PIE_DONUT_INNER_CIRCLR_BACKGROUND_COLOR", colorManager.getColor(R.color.pie_donut_inner_circle_background_color));
        //donut DimenTextColor
        resourcesUsedOnChart.put("PIE_DONUT_CENTER_DIMEN_TEXT_COLOR", colorManager.getColor(R.color.pie_donut_center_value_text_color));

        // 设置资源，这些资源是用在图表的实例中
        pieChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }

    /*
       radarChart
     */
    public static void bindRadarResource(RadarChart radarChart) {
        // Only three colours are supplied; the series colours are not part of this map.
        ThemeManager colorManager = ThemeManager.getInstance();

        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        //维度文本颜色
        resourcesUsedOnChart.put("RADAR_DIMENSION_TEXT_COLOR", colorManager.getColor(R.color.radar_dimension_text_color));
        //值文本颜色
        resourcesUsedOnChart.put("RADAR_VALUE_TEXT_COLOR", colorManager.getColor(R.color.radar_value_text_color));
        //网线的颜色
        resourcesUsedOnChart.put("RADAR_WEB_LINE_COLOR", colorManager.getColor(R.color.radar_web_line_color));
        radarChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }

    /*
       Sunburst Chart
     */
    public static void bindSunburstResource(SunburstChart sunburstChart, boolean isSnapChart, boolean isDashboard) {
        ThemeManager colorManager = ThemeManager.getInstance();

        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        //背景色
        if (isSnapChart) {
            // isDashboard matters only when isSnapChart is true, and a full chart always gets
            // chart_bg_color. The key here is BACKGROUND_COLOR, while the grid and mixed bindings
            // use BG_COLOR for the same choice.
            if (isDashboard) {
                resourcesUsedOnChart.put("BACKGROUND_COLOR", colorManager.getColor(R.color.dashboard_chart_item_bg_color));
            } else {
                resourcesUsedOnChart.put("BACKGROUND_COLOR", colorManager.getColor(R.color.favorite_chart_item_bg_color));
            }
        } else {
            resourcesUsedOnChart.put("BACKGROUND_COLOR", colorManager.getColor(R.color.chart_bg_color));
        }

        sunburstChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }

    /*
    mapChart
     */
    public static void bindMapResource(MapChart mapChart) {
        // Fill, border and default text colours all come from the active skin when this runs, and
        // the map replaces the chart's resources as a whole.
        ThemeManager colorManager = ThemeManager.getInstance();

        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        //地图填充颜色
        resourcesUsedOnChart.put("MAP_FILL_COLOR", colorManager.getColor(R.color.map_fill_color));
        //地图边界线颜色
        resourcesUsedOnChart.put("MAP_BORDER_COLOR", colorManager.getColor(R.color.map_border_color));
        //地图默认的文本颜色
        resourcesUsedOnChart.put("MAP_DEFAULT_TEXT_COLOR", colorManager.getColor(R.color.map_default_text_color));
        // 设置资源，这些资源是用在图表的实例中
        mapChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }

    /*
   gridBasedChart
     */
    public static void bindGridBaseChartResource(GridBasedChart gridBasedChart, boolean isSnapChart, boolean isDashboard) {
        // Theme and colours are read from ThemeManager at call time and stored as values. After a
        // skin switch the chart keeps the old ones until it is bound again. The shadow flag is
        // always false, and the background follows the same snapshot and dashboard rule as
        // bindSunburstResource.
        ThemeManager colorManager = ThemeManager.getInstance();

        // 设置资源，这些资源是用在图表的实例中
        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        // 颜色主题暗深浅色
        resourcesUsedOnChart.put("COLOR_THEME", colorManager.isDarkSkin() ? ColorThemeType.DARK : ColorThemeType.LIGHT);
        //不需要阴影
        resourcesUsedOnChart.put("LINE_CHART_DRAW_SHADOW_FLAG", false);
        //标签颜色
        resourcesUsedOnChart.put("LABEL_TEXT_COLOR", colorManager.getColor(R.color.chart_label_text_color));
        //边的颜色
        resourcesUsedOnChart.put("BORDER_PAINT_COLOR", colorManager.getColor(R.color.chart_border_paint_color));
        //标识文本颜色
        resourcesUsedOnChart.put("LABEL_WARNING_TEXT_COLOR", colorManager.getColor(R.color.chart_label_warning_text_color));

        //背景颜色
        if (isSnapChart) {
            if (isDashboard) {
                resourcesUsedOnChart.put("BG_COLOR", colorManager.getColor(R.color.dashboard_chart_item_bg_color));
            } else {
                resourcesUsedOnChart.put("BG_COLOR", colorManager.getColor(R.color.favorite_chart_item_bg_color));
            }
        } else {
            resourcesUsedOnChart.put("BG_COLOR", colorManager.getColor(R.color.chart_bg_color));
        }
        // The guide, warning, highlight and x-label group colours below do not depend on the
        // snapshot or dashboard flags.
        resourcesUsedOnChart.put("LABEL_GUIDES_TEXT_COLOR", colorManager.getColor(R.color.chart_label_guides_text_color));
        resourcesUsedOnChart.put("LABEL_GUIDES_BG_COLOR", colorManager.getColor(R.color.chart_label_guides_bg_color));
        resourcesUsedOnChart.put("WARNING_LINE_COLOR", colorManager.getColor(R.color.chart_warning_line_color));
        resourcesUsedOnChart.put("GUIDE_LINE_COLOR", colorManager.getColor(R.color.chart_guide_line_color));
        resourcesUsedOnChart.put("LABEL_LINES_COLOR", colorManager.getColor(R.color.chart_label_line_color));
        resourcesUsedOnChart.put("HIGHLIGHT_LINE_COLOR", colorManager.getColor(R.color.chart_highlight_line_color));
        resourcesUsedOnChart.put("XLABEL_GROUP_BG_COLOR", colorManager.getColor(R.color.chart_xlabel_group_bg_color));
        gridBasedChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }


    /*
      mixedChart
    */
    public static void bindGridBaseChartResource(MixedChart mixedChart, boolean isSnapChart, boolean isDashboard) {
        // Same keys and background rule as the GridBasedChart overload, except that
        // LINE_CHART_DRAW_SHADOW_FLAG is not set here.
        ThemeManager colorManager = ThemeManager.getInstance();

        // 设置资源，这些资源是用在图表的实例中
        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        // 颜色主题暗深浅色
        resourcesUsedOnChart.put("COLOR_THEME", colorManager.isDarkSkin() ? ColorThemeType.DARK : ColorThemeType.LIGHT);
        // 标签文字
        resourcesUsedOnChart.put("LABEL_TEXT_COLOR", colorManager.getColor(R.color.chart_label_text_color));
        //坐标轴表格线的颜色
        resourcesUsedOnChart.put("BORDER_PAINT_COLOR", colorManager.getColor(R.color.chart_border_paint_color));
        //标识文本颜色
        resourcesUsedOnChart.put("LABEL_WARNING_TEXT_COLOR", colorManager.getColor(R.color.chart_label_warning_text_color));

        //背景颜色
        if (isSnapChart) {
            if (isDashboard) {
                resourcesUsedOnChart.put("BG_COLOR", colorManager.getColor(R.color.dashboard_chart_item_bg_color));
            } else {
                resourcesUsedOnChart.put("BG_COLOR", colorManager.getColor(R.color.favorite_chart_item_bg_color));
            }
        } else {
            resourcesUsedOnChart.put("BG_COLOR", colorManager.getColor(R.color.chart_bg_color));
        }
        resourcesUsedOnChart.put("LABEL_GUIDES_TEXT_COLOR", colorManager.getColor(R.color.chart_label_guides_text_color));
        resourcesUsedOnChart.put("LABEL_GUIDES_BG_COLOR", colorManager.getColor(R.color.chart_label_guides_bg_color));
        resourcesUsedOnChart.put("WARNING_LINE_COLOR", colorManager.getColor(R.color.chart_warning_line_color));
        resourcesUsedOnChart.put("GUIDE_LINE_COLOR", colorManager.getColor(R.color.chart_guide_line_color));
        resourcesUsedOnChart.put("LABEL_LINES_COLOR", colorManager.getColor(R.color.chart_label_line_color));
        resourcesUsedOnChart.put("HIGHLIGHT_LINE_COLOR", colorManager.getColor(R.color.chart_highlight_line_color));
        resourcesUsedOnChart.put("XLABEL_GROUP_BG_COLOR", colorManager.getColor(R.color.chart_xlabel_group_bg_color));
        mixedChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }

    /*
      textBoxChart
     */
    public static void bindTextBoxResource(TextBoxChart textBoxChart) {
        // Only the content colour is supplied, so the text box's other styling is not driven by
        // the skin through this map.
        ThemeManager colorManager = ThemeManager.getInstance();
        HashMap<String, Object> resourcesUsedOnChart = new HashMap<String, Object>();
        //图表的内容颜色
        resourcesUsedOnChart.put("TEXTBOX_CONTENT_COLOR", colorManager.getColor(R.color.bdp_textboxchart_content_color));
        // 设置资源，这些资源是用在图表的实例中
        textBoxChart.setResourcesUsedOnChart(resourcesUsedOnChart);
    }
}
