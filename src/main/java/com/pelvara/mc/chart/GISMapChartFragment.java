/*
 * Map chart screen that shows GIS layers as an overlay on a texture map view and lists a tapped
 * point's fields in the detail panel. setupChartView finds the map, creates the overlay and sets
 * the start center, zoom and listeners. The map callbacks then hand load, zoom and touch events to
 * the overlay through the package-visible mapView, overlay, markerDirty and zoomLevel fields. A
 * selection from the overlay stores the layer index and entry, which addSeriesViews reads to build
 * rows. The lifecycle methods forward pause, resume and destroy to the map view and recycle the
 * overlay.
 */
package com.pelvara.mc.chart;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Pair;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.GISMapChartModel;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.GISData;
import com.pelvara.mcchart.data.GISEntry;
import com.pelvara.mcchart.map.gis.overlay.GISOverlayView;
import com.pelvara.mcchart.map.gis.type.GISLayerType;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GISMapChartFragment extends ChartFragment {

    /**
     * Package-visible so MapLoadedListener, MapStatusListener and MapTouchListener can reach the
     * map view and overlay directly.
     */
    TextureMapView mapView;
    GISOverlayView overlay;

    /**
     * Set by MapStatusListener when zoom moves during a gesture. It tells the finish handler to
     * rebuild markers instead of only invalidating overlays.
     */
    boolean markerDirty;
    /**
     * Zoom at the end of the last gesture. It starts at the model's zoom level and is compared
     * with the live zoom to detect zooming.
     */
    float zoomLevel;

    /**
     * Entry last reported by the overlay. Its colours and geo point are read only while
     * selectedLayer is not -1.
     */
    private GISEntry selectedEntry;
    /**
     * -1 means no overlay value has been selected yet; addSeriesViews then shows a single
     * placeholder row.
     */
    private int selectedLayer = -1;

    @Override
    protected void setupChartView() {
        super.setupChartView();

        mapView = (TextureMapView) rootView.findViewById(R.id.chart);
        overlay = new GISOverlayView(context);
        // Must run after mapView and overlay are assigned, because the listeners it installs reach
        // both through this fragment.
        bindActionBarListener();
    }

    private void bindActionBarListener() {
        BaiduMap baiduMap = mapView.getMap();
        UiSettings settings = baiduMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setRotateGesturesEnabled(false);

        GISMapChartModel gisChartModel = ((GISMapChartModel) chartModel);
        // The initial zoom is cached so the first status-change callback can compare against it.
        zoomLevel = gisChartModel.getZoomLevel();
        Pair<Double, Double> centerLatLng = gisChartModel.getCenterLatLng();
        MapStatus mapStatus = new MapStatus.Builder()
                .target(new LatLng(centerLatLng.first, centerLatLng.second))
                .zoom(gisChartModel.getZoomLevel()).build();
        // 构建mapStatus来定制地图显示的状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        // Overlays are first built when the map reports it has loaded, through MapLoadedListener
        // calling initOverlays.
        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));

        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this, baiduMap));

        baiduMap.setOnMapTouchListener(new MapTouchListener(this));
    }

    @Override
    protected void updateDetail(int position) {
        // -1 is mapped to 0 so the base class always receives a non-negative row index.
        if (position == -1) {
            position = 0;
        }
        super.updateDetail(position);
    }

    /**
     * The map adds no category rows; every field is listed through addSeriesViews.
     */
    @Override
    protected void addCategoryViews(int position) {
    }

    @Override
    protected void addSeriesViews(int position) {
        // Rows come from the selected layer's arrays at index position. The formula array is
        // consumed in order across categories, then series, then extras, so formulaStartIndex must
        // advance once per row in exactly that order.
        ArrayList<GISMapChartModel.GISMapLayerModel> layerModels = ((GISMapChartModel) chartModel).getLayerModels();
        int color;
        if (selectedLayer != -1) {
            GISMapChartModel.GISMapLayerModel layerModel = layerModels.get(selectedLayer);
            int categoryCount = layerModel.getReallyCategoryCount();
            int seriesCount = layerModel.getReallySeriesCount();
            int formulaStartIndex = 0;
            // Collects fid plus aggregate-suffix keys so a field appearing in several groups with
            // the same aggregate is listed only once.
            HashMap<String, Boolean> tagContainer = new HashMap<>();
            color = selectedEntry.getColor();
            // With no categories and no series, the panel shows the entry's longitude and latitude
            // instead of field rows.
            if (categoryCount == 0 && seriesCount == 0) {
                Pair<Double, Double> geoPoint = selectedEntry.getGeoPoint();
                // The pair's first value is passed as latitude and its second as longitude,
                // matching the LatLng constructor order.
                LatLng latLng = new LatLng(geoPoint.first, geoPoint.second);
                addSeriesItem(context.getResources().getString(R.string.gis_geo_longitude), latLng.longitude + "", color);
                addSeriesItem(context.getResources().getString(R.string.gis_geo_latitude), latLng.latitude + "", color);
            } else {
                ArrayList<String> detailFormulaArray = layerModel.getFormulaArray();
                ArrayList<String> categoryFidArray = layerModel.getCategoryFidArray();
                ArrayList<String> categoryNameArray = layerModel.getCategoryNameArray();
                ArrayList<ArrayList<String>> formattedDetailCategoryValueArrays = layerModel.getFormattedDetailCategoryValueArrays();
                ArrayList<String> seriesFidArray = layerModel.getSeriesFidArray();
                ArrayList<String> seriesNameArray = layerModel.getSeriesNameArray();
                ArrayList<ArrayList<String>> formattedSeriesValueArray = layerModel.getFormattedSeriesValueArray();
                // Graph layers draw category rows in the neutral label colour and give each series
                // row the entry colour at index j. Other layers use the entry's single colour for
                // every row.
                if (layerModel.getGISLayerType() == GISLayerType.GRAPH) {
                    color = context.getResources().getColor(R.color.chart_detail_value_name_text_color);
                    for (int j = 0; j < categoryCount; j++) {
                        addRowIfAbsent(detailFormulaArray.get(formulaStartIndex++),categoryFidArray.get(j),categoryNameArray.get(j),
                                formattedDetailCategoryValueArrays.get(j).get(position),color,tagContainer);
                    }
                    for (int j = 0; j < seriesCount; j++) {
                        color = (int) selectedEntry.getColors().get(j);
                        addRowIfAbsent(detailFormulaArray.get(formulaStartIndex++),seriesFidArray.get(j),seriesNameArray.get(j),
                                formattedSeriesValueArray.get(j).get(position),color,tagContainer);
                    }
                } else {
                    for (int j = 0; j < categoryCount; j++) {
                        addRowIfAbsent(detailFormulaArray.get(formulaStartIndex++),categoryFidArray.get(j),categoryNameArray.get(j),
                                formattedDetailCategoryValueArrays.get(j).get(position),color,tagContainer);
                    }
                    for (int j = 0; j < seriesCount; j++) {
                        addRowIfAbsent(detailFormulaArray.get(formulaStartIndex++),seriesFidArray.get(j),seriesNameArray.get(j),
                                formattedSeriesValueArray.get(j).get(position),color,tagContainer);
                    }
                }

                // Extras continue the formula index where series stopped. For example, 2
                // categories and 3 series leave formulaStartIndex at 5 for the first extra.
                ArrayList<String> extraFidArray = layerModel.getExtraFidArray();
                ArrayList<String> extraNameArray = layerModel.getExtraNameArray();
                ArrayList<ArrayList<String>> extraValueArray = layerModel.getExtraValueArray();
                if (layerModel.isColorBubbleReverse()) {
                    for (int j = 0; j < extraFidArray.size(); j++) {
                        addRowIfAbsent(detailFormulaArray.get(formulaStartIndex++),extraFidArray.get(j),extraNameArray.get(j),
                                extraValueArray.get(j).get(position),color,tagContainer);
                    }
                } else {
                    for (int j = 0; j < extraFidArray.size(); j++) {
                        addRowIfAbsent(detailFormulaArray.get(formulaStartIndex++),extraFidArray.get(j),extraNameArray.get(j),
                                extraValueArray.get(j).get(position),color,tagContainer);
                    }
                }
            }
        } else {
            // Placeholder row shown until a point has been selected.
            addSeriesItem("--","--", Color.parseColor("#333333"));
        }
    }

    /**
     * Adds a row labelled with the name plus the aggregate suffix, unless the same fid with the
     * same suffix was already added. For example, a second row for fid x with formula f is
     * dropped.
     */
    private void addRowIfAbsent(String formula,String fid,String name,String value,int color,HashMap<String,Boolean> tagContainer){
        String formulaTip = formatFidAlias(formula);
        String tag = combineKey(fid,formulaTip);
        if (!tagContainer.containsKey(tag)) {
            String suffix = formulaTip;
            addSeriesItem(name + suffix,value,color);
            tagContainer.put(tag, true);
        }
    }

    private String formatFidAlias(String fid) {
        // An empty formula gives no suffix; otherwise the label from ChartUtils.aggregateLabels is
        // wrapped in parentheses.
        return fid.equals("") ? "" : "(" + ChartUtils.aggregateLabels.get(fid) + ")";
    }

    private String combineKey(String fid,String formulaTip) {
        // The key is plain concatenation, so fid x with suffix (y) gives x(y).
        return fid + formulaTip;
    }

    @Override
    protected boolean hasXData() {
        // Always reports no X data for the map, whatever the model holds.
        return false;
    }

    @Override
    protected boolean hasData() {
        // Data counts as present if either the model itself or its X data is non-empty.
        return !chartModel.isEmpty() || !chartModel.isXDataEmpty();
    }

    @Override
    protected void onChartUpdated(ChartModel previousModel) {
        super.onChartUpdated(previousModel);
        // After the base update, the previous model's markers are removed and the overlays are
        // rebuilt on the same map view.
        overlay.removeMarkers();
        overlay.initOverlays(mapView);
    }

    @Override
    protected void showEmptyState() {
    }

    @Override
    protected void showChartContent() {
        overlay.setGisData((GISData) chartModel.getChartData());
        // Overlay selections come back to onValueSelected on this fragment.
        overlay.setOnChartValueSelectedListener(this);
    }

    @Override
    public void onValueSelected(Entry e, int dataIndex) {
        // The entry's data holds the layer index as an int. updateDetail then rebuilds the rows
        // for the entry's X index.
        selectedLayer = (int) e.getData();
        this.selectedEntry = (GISEntry) e;
        updateDetail(e.getXIndex());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The map view is paused and destroyed and the overlay recycled before the base class
        // handles the configuration change.
        mapView.onPause();
        mapView.onDestroy();
        overlay.recycle();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the map view resumes along with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is recycled before the map view it was drawn on is destroyed.
        overlay.recycle();
        mapView.onDestroy();
    }
}
