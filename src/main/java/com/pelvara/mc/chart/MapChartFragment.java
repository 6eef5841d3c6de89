package com.pelvara.mc.chart;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvara.mc.model.MapChartModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.ColorType;
import com.pelvara.mc.color.MapDataHelper;
import com.pelvara.mc.color.NumberFormatter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.charts.LabelMapChart;
import com.pelvara.mcchart.charts.MapChart;
import com.pelvara.mcchart.map.CityModel;
import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * Draws map charts. showChartContent finds the base geometry in a local file or downloads it.
 * Either way it is parsed off the UI thread, and the callbacks then call renderMapData. That
 * method formats the category labels, passes the places and the model data to the chart, and, for
 * bubble maps, builds the color legend through onChartReady. mapModel is set in showChartContent
 * and read by the later steps, so showChartContent must run first.
 */
public class MapChartFragment extends ChartFragment {

    private MapChart chart;

    @Override
    protected void setupChartView() {
        super.setupChartView();
        chart = (MapChart) rootView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnDoubleTapListener(this);
    }

    @Override
    protected int getSeriesColor(int categoryIndex, int seriesIndex) {
        // Heat maps with the default color type use one fixed color for every series. Otherwise
        // the color comes from the first color array by series index, and categoryIndex is not
        // used.
        if (chartModel.getChartType() == ChartType.CHART_TYPE_HEAT_MAP
                && ColorType.isDefaultColorType(chartModel.getColorType())) {
            return Color.argb(255, 114, 175, 217);
        }
        return chartColorArrays.get(0).get(seriesIndex);
    }

    @Override
    protected void onChartReady() {
        // Category-enum coloring gets no color-scale legend here.
        if (!ColorType.isCategoryEnumColorType(chartModel.getColorType())) {
            ViewGroup chartParent = (ViewGroup) chart.getParent();
            LinearLayout legendLayout;
            // Portrait uses chart_legend. Landscape prefers chart_legend_land and falls back to
            // the portrait container when the layout has none. navigationBlock is the inherited
            // field, reassigned to the legend list inside the chosen container.
            if (isPortrait()) {
                legendLayout = (LinearLayout) rootView.findViewById(R.id.chart_legend);
                navigationBlock = (LinearLayout) legendLayout.findViewById(R.id.chart_legends);
            } else {
                View landLegendView = rootView.findViewById(R.id.chart_legend_land);
                if (landLegendView != null) {
                    legendLayout = (LinearLayout) landLegendView;
                    navigationBlock = (LinearLayout) legendLayout.findViewById(R.id.chart_legends);
                } else {
                    //在平板机横屏显示时，使用竖屏布局的元素并将其显示
                    legendLayout = (LinearLayout) rootView.findViewById(R.id.chart_legend);
                    navigationBlock = (LinearLayout) legendLayout.findViewById(R.id.chart_legends);
                }
            }
            // Clears any legend from an earlier call, so repeated calls do not stack legends.
            navigationBlock.removeAllViews();

            float[] yValArray = chart.getMarginYValues();
            // An empty value array, or a NaN first value, hides the legend list but keeps its
            // space (INVISIBLE).
            if (yValArray.length != 0 && !Float.valueOf(yValArray[0]).isNaN()) {
                legendLayout.setVisibility(View.VISIBLE);

                ColorLegendView colorLegendLayout = new ColorLegendView(context);
                // Gradient coloring labels the ends with the model's configured min and max. Other
                // color types use the first and last margin values from the chart.
                if (ColorType.isGradientColorType(chartModel.getColorType())) {
                    double minValue = chartModel.getColorMinValue();
                    double maxValue = chartModel.getColorMaxValue();
                    colorLegendLayout.setBeginEndText(NumberFormatter.formatNumber(minValue),
                            NumberFormatter.formatNumber(maxValue));
                } else {
                    float minValue = 0f;
                    float firstValue = yValArray[0];
                    float maxValue = yValArray[yValArray.length - 1];

                    // a single value is shown as a range between zero and that value
                    if (Math.abs(maxValue - firstValue) < 0.000000000001) {
                        if (maxValue < 0) {
                            maxValue = 0f;
                            minValue = firstValue;
                        }
                    } else {
                        minValue = firstValue;
                    }
                    colorLegendLayout.setBeginEndText(NumberFormatter.formatNumber(minValue),
                            NumberFormatter.formatNumber(maxValue));
                }
                // The value caption is the first color setting field if there is one, else the
                // first series name, else it stays unset.
                ArrayList<String> settingFields = chartModel.getmColorSettingFields();
                if (settingFields != null && settingFields.size() > 0) {
                    colorLegendLayout.setTvValueName(settingFields.get(0));
                } else {
                    ArrayList<String> valueNames = chartModel.getSeriesNameArray();
                    if (valueNames != null && valueNames.size() > 0) {
                        colorLegendLayout.setTvValueName(valueNames.get(0));
                    }
                }
                colorLegendLayout.buildColorBlocks(chartModel.getStepColors(), chartModel.getColorStepSize());

                navigationBlock.addView(colorLegendLayout);
                navigationBlock.setVisibility(View.VISIBLE);
            } else {
                navigationBlock.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Set by showChartContent and read after loading by renderMapData and bindActionBarListener.
     */
    private MapChartModel mapModel;

    @Override
    protected void showEmptyState() {
        chart.reset();
        chart.setData(null);
        chart.invalidate();
    }

    @Override
    protected void showChartContent() {
        mapModel = ((MapChartModel) chartModel);
        chart.setDataNoSet(mapModel.displayNoData());
        String mapRegion = mapModel.getMapRegion();
        String mapGranularity = mapModel.getMapGranularity();
        String placeId = mapModel.getCurrentPlaceId();
        String province = mapModel.getCurrentProvince();
        String city = mapModel.getCurrentCity();
        // Bubble maps set this flag. The load callbacks carry it back to renderMapData, which then
        // calls onChartReady.
        final boolean buttonHide = (mapModel.getChartType() == ChartType.CHART_TYPE_BUBBLE_MAP);

        // The same path serves as the cache check and as the key the downloaded response is saved
        // under.
        String remoteFileName = MapDataHelper.getLocalCityDataPath(mapRegion, mapGranularity, placeId, province, city);
        // The loading indicator shown here is dismissed by whichever callback ends the load, on
        // failure or on success.
        LoadingUtils.show(context, false, false);
        if (MapDataHelper.fileExists(remoteFileName)) {
            MapDataHelper.readJsonFromFile(getActivity(), remoteFileName,
                    new MapDataLoadCallback(this, remoteFileName, buttonHide));
        } else {
            String url = MapDataHelper.getCityDataUrl(mapRegion, mapGranularity, placeId, province, city);
            ApiClient.getInstance(getActivity()).getRaw(url,
                    new MapBaseDataResponseHandler(this, "utf-8", remoteFileName, buttonHide));
        }
    }

    /**
     * Runs on the load callback with the parsed places. It formats the category labels and
     * refreshes the detail first. It configures the chart, then calls initData, reset and setData
     * in that order. postInvalidate schedules the redraw.
     */
    void renderMapData(ArrayList<CityModel> dataList, boolean buttonHide) {
        bindActionBarListener();
        // Label maps also need the symbol, its color and the label-size groups before initData.
        if (chartModel.getChartType() == ChartType.CHART_TYPE_LABEL_MAP) {
            ((LabelMapChart) chart).setSymbolInfo(mapModel.getLabelSymbol(), mapModel.getSymbolColor());
            chart.setLabelTextSize(mapModel.getLabelTextSizeArray(), mapModel.getBubbleSizeGroupArray(), mapModel.getBubbleSizeList());
        }
        chart.setBaseMapDataUniqKey(((MapChartModel) chartModel).getMapDataUniqKey());
        chart.setShowPlaceName(mapModel.isShowPlacenames());
        // The islands drawable comes from the theme manager and is set only when the model allows
        // it for the current place.
        if (mapModel.displaySouthChinaSeaIslands(mapModel.getCurrentPlaceId())) {
            chart.setSouthChinaSeaIslands(
                    cn.skin.core.manager.loader.ThemeManager.getInstance().getDrawable(R.drawable.south_china_sea_islands));
        }
        chart.initData(mapModel.getMapRegion(), mapModel.getCurrentPlaceId(), dataList);
        chart.reset();
        chart.setData(chartModel.getChartData());
        chart.postInvalidate();
        if (buttonHide) {
            onChartReady();
        }
    }

    /**
     * Formats only the first category array, both as labels and as detail text, and stores each
     * result as a one-element list and as the current array. It returns early on null or empty
     * category data, which also skips updateDetail.
     */
    private void bindActionBarListener() {
        ArrayList<ArrayList<String>> categoryValueArrays = chartModel.getCategoryValueArrays();
        if (categoryValueArrays == null || categoryValueArrays.size() == 0)
            return;
        ArrayList<ArrayList<String>> mFormattedDetailCategoryValueArrays = new ArrayList<>();
        ArrayList<ArrayList<String>> mFormattedCategoryValueArrays = new ArrayList<>();

        ArrayList<String> categoryValueArray = categoryValueArrays.get(0);
        ArrayList<String> mFormattedCategoryValueArray = new ArrayList<>();
        ArrayList<String> mFormattedDetailCategoryValueArray = new ArrayList<>();

        for (int i = 0; i < categoryValueArray.size(); i++) {
            String value = categoryValueArray.get(i);
            mFormattedCategoryValueArray.add(
                    mapModel.getFormatCategoryValue(null, value, null, null));
            mFormattedDetailCategoryValueArray.add(
                    mapModel.getFormattedDetailCategoryValue(null, value, null, null));
        }
        mFormattedDetailCategoryValueArrays.add(mFormattedDetailCategoryValueArray);
        mFormattedCategoryValueArrays.add(mFormattedCategoryValueArray);
        chartModel.setmFormattedDetailCategoryValueArrays(mFormattedDetailCategoryValueArrays);
        chartModel.setmFormattedCategoryValueArrays(mFormattedCategoryValueArrays);

        chartModel.setmFormattedCategoryValueArray(mFormattedCategoryValueArrays.get(0));
        chartModel.setmFormattedDetailCategoryValueArray(mFormattedDetailCategoryValueArrays.get(0));

        // Refreshes the detail for the current selection once the formatted arrays exist.
        updateDetail(selectedXIndex);
    }
}
